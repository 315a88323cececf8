/*
 * Runs one queued outgoing chat message. It stores the message and uploads any pending audio or
 * image file. It then sends the message over XMPP when the sender is connected, or over HTTP
 * otherwise. Progress goes through a TaskHandler on the main looper, which turns the start and
 * finish codes into listener callbacks. The queue hears when the task starts, and when it
 * completes with a final HTTP or error result; a cancel flag stops all further reporting.
 */
package com.pellezo.school.message.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.http.client.RequestParams;
import com.pellezo.net.ApiClient;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.MessageDao;
import com.pellezo.school.message.ConnectionManager;
import com.pellezo.school.message.MessageManager;
import com.pellezo.school.message.util.MessageConverter;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.response.AmountResponse;
import com.pellezo.school.model.response.CookieResponse;
import com.pellezo.school.model.response.UrlResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.StringFormatUtil;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jivesoftware.smack.packet.Message;

/**
 * 发送消息任务
 */
public final class SendMessageTask implements Runnable {

	/**
	 * These codes must match the literal cases in TaskHandler.handleMessage.
	 */
	private final int MSG_START = 192;
	private final int MSG_FINISH = 193;
	private Handler handler;
	ChatMessage message;
	ExtendedMessageCallback listener;
	/** 取消标识 */
	private AtomicBoolean canceled = new AtomicBoolean(false);
	/** 消息发送人 */
	private MessageSender sender;
	/**
	 * Holds the HTTP amount count on success, the server status on failure, or a value set through
	 * setResultCode; it is handed to the listener.
	 */
	private int resultCode;

	public SendMessageTask(MessageSender sender, ChatMessage chatMessage,ExtendedMessageCallback listener) {
		super();
		// Bound to the main looper, so listener callbacks run there whichever thread calls run().
		this.handler = new TaskHandler(this,Looper.getMainLooper());
		this.sender = sender;
		this.message = chatMessage;
		this.listener = listener;
	}

	public ChatMessage getMessage() {
		return message;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(MSG_START);

		// A message that already has a row id is deleted and then saved again below if it is a
		// chat message; new messages from MessageSender carry -1 and skip this.
		if (message.getId() > -1) {
			deleteMessage(JwApplication.getInstance(), message.getId());
		}
		if (message.isChatMessage()) {
			MessageDao.saveMessage(JwApplication.getInstance(), message);
		}

		message.setTimestamp(System.currentTimeMillis());
		MessageSendQueue.getInstance().onTaskStart(this);
		ChatMessage.MESSAGE_STATUS status = deliver(message);
		// A canceled task returns without touching status, the queue or the listener.
		if (canceled.get()) {
			Logger.debugWithTag("ChatTask", "task canceled");
			return;
		}
		// 消息本就是 SEND；服务器回执可能已先把它标为 SEND_SUCCESS，不再覆盖
		if (status != ChatMessage.MESSAGE_STATUS.SEND) {
			message.setStatus(status);
		}
		// SEND (handed to XMPP) and INVALID (canceled) end here without telling the queue or the
		// listener; only SEND_SUCCESS and SEND_FAIL finish the task from this method.
		if (status != ChatMessage.MESSAGE_STATUS.SEND
				&& status != ChatMessage.MESSAGE_STATUS.INVALID) {
			MessageSendQueue.getInstance().onTaskComplete(this);
			handler.sendEmptyMessage(MSG_FINISH);
		}
	}

	/**
	 * 获取唯一标识
	 */
	public String getKey() {
		return buildKey(message.getId());
	}

	/**
	 * 构建key
	 */
	public static String buildKey(long id) {
		// For user id "42" and message id 7 this gives "42_7"; an unsaved message with id -1 gives
		// "42_-1".
		return StringFormatUtil.concat(JwApplication.getAppInfo().getUserId(), "_" + id);
	}

	public void notifyResult(boolean success) {
		// MessageManager gets the message before the listener hears of the result.
		MessageManager.getInstance().updateMessage(message);
		if (listener != null) {
			listener.onMessageFlagged(message, success,resultCode);
		}
	}

	/**
	 * 发送消息
	 * 
	 * @return 发送状态
	 */
	private ChatMessage.MESSAGE_STATUS deliver(ChatMessage chatMessage) {
		Logger.debugWithTag("XMPP", "sendMessage start");
		try {
			boolean isGroup = !TextUtils.isEmpty(chatMessage.getGroupid());
			String senderId = chatMessage.getUserid();
			// 等价的消息
			Message message = MessageConverter.toMessage(chatMessage);
			// A file is uploaded only when content is still empty and a media cache path is set. A
			// successful upload writes the returned URL into both the stored message and the XMPP
			// body. A failed one throws, and the catch below turns that into SEND_FAIL.
			switch (chatMessage.getMediatype()) {
			case AUDIO:
				if (TextUtils.isEmpty(chatMessage.getContent())
						&& !TextUtils.isEmpty(chatMessage.getMediaCache())) {
					Logger.debugWithTag("XMPP", "upload file:"
							+ chatMessage.getMediaCache());
					File file = new File(chatMessage.getMediaCache());
					CookieResponse res = new CookieResponse();
					RequestParams params = new RequestParams();
					params.put("userId", senderId);
					params.put("file", file);
					CookieResponse re = ApiClient
							.postJson(
									"http://api.chat.example/fileupload/uploadAudio",
									params, res);

					if (re != null && re.getStatus() == 0) {
						// The audio URL is the response's domain followed by its path.
						String content = re.getDomain() + re.getPath();
						chatMessage.setContent(content);
						message.setBody(content, "audio");
					} else
						throw new RuntimeException("send audio message fail");
				}
				break;
			case IMAGE:
				if (TextUtils.isEmpty(chatMessage.getContent())
						&& !TextUtils.isEmpty(chatMessage.getMediaCache())) {
					Logger.debugWithTag("XMPP", "upload file:"
							+ chatMessage.getMediaCache());
					File file = new File(chatMessage.getMediaCache());
					UrlResponse res = new UrlResponse();
					RequestParams params = new RequestParams();
					params.put("userId", senderId);
					params.put("headUrl", file);
					UrlResponse re = ApiClient
							.postJson(
									"http://api.chat.example/fileupload/uploadsmImg",
									params, res);

					if (re != null && re.getStatus() == 0) {
						String content = re.getUrl();
						chatMessage.setContent(content);
						message.setBody(content, "image");
					} else
						throw new RuntimeException("send image message fail");
				}
				break;
			default:
				break;
			}
			Logger.debugWithTag("XMPP", message.toXML());

			// Checked after any upload, so a task canceled meanwhile sends nothing.
			if (this.canceled.get()) {
				return ChatMessage.MESSAGE_STATUS.INVALID;
			}
			if (ConnectionManager.getInstance().isConnected(senderId)) {
				chatMessage.setSource(ChatMessage.MESSAGE_SOURCE.ONLINE);
				// The stored sequence defaults to -1, and only a positive value is attached as the
				// ack.
				int sequence = PrefsUtil.getInt(
						StringFormatUtil.concat(senderId, "_", "CHAT_MESSAGE_SEQUENCE"),-1);
				if(sequence>0)
					message.setAck(sequence+"");
				ConnectionManager.getInstance().getConnection().sendPacket(message);
				Logger.debugWithTag("XMPP", "sendMessage success");
				return ChatMessage.MESSAGE_STATUS.SEND;
			} else {
				chatMessage.setSource(ChatMessage.MESSAGE_SOURCE.OFFLINE);
				Logger.debugWithTag("XMPP",
						"server not start yet, send message with http");
				String userId = chatMessage.getUserid();
				// Group messages go to the group id, others to the target id; _type tells the
				// server which.
				String chatter = isGroup ? chatMessage.getGroupid()
						: chatMessage.getTargetid();
				String type = message.getBodyType();
				String body = message.getBody();
				String duration = message.getDuration() + "";
				String _type = isGroup ? "groupChat" : "chat";
				String name = chatMessage.getName();
				String avatar = chatMessage.getAvatar();
				String reason=chatMessage.getReason();

				RequestParams params = new RequestParams();
				params.put("userId", userId);
				params.put("to", chatter);
				params.put("type", type);
				params.put("body", body);
				params.put("duration", duration);
				params.put("_type", _type);
				if (!TextUtils.isEmpty(name))
					params.put("name", name);
				if (!TextUtils.isEmpty(avatar))
					params.put("avatar", avatar);
				// A non-empty reason adds r together with the fixed p and f values.
				if(!TextUtils.isEmpty(reason)){
					params.put("r", reason);
					params.put("p", "1");
					params.put("f", "res");
				}
				AmountResponse result = ApiClient.postJson(
						"http://api.chat.example/letter/send", params,
						new AmountResponse());
				boolean success = result.getStatus() == 0 ? true : false;
				// E.g. status 0 with an amount count of 5 gives SEND_SUCCESS and resultCode 5;
				// status 3 gives SEND_FAIL and resultCode 3.
				resultCode = success?result.getAmountCount():result.getStatus();
				return success ? ChatMessage.MESSAGE_STATUS.SEND_SUCCESS
						: ChatMessage.MESSAGE_STATUS.SEND_FAIL;
			}
		} catch (Exception e) {
			Logger.debugThrowable("XMPP", "sendMessage fail", e);
			return ChatMessage.MESSAGE_STATUS.SEND_FAIL;
		}
	}

	/**
	 * 删除消息
	 */
	private void deleteMessage(Context context, long id) {
		if (context == null || id < 0) {
			return;
		}
		context.getContentResolver().delete(
				ChatMessage.Columns.CHAT_MESSAGE_URI,
				"_id=?",
				new String[] { new StringBuilder().append(id).toString() });
	}

	/**
	 * 取消
	 */
	public void cancel() {
		// Only sets the flag: a send in progress still finishes, but run() reports nothing
		// afterwards.
		this.canceled.set(true);
	}

	public void setResultCode(int resultCode) {
		this.resultCode=resultCode;
	}
}
