/*
 * Handles incoming XMPP chat packets. Server receipts mark the matching queued outgoing message as
 * sent. Any other packet becomes a ChatMessage that passes through the interceptor chain and is
 * saved, and the user's highest seen sequence is updated. The message is then either signalled as
 * a new notification, handed to the open conversation's listener on the main thread, or broadcast.
 * Open conversations register their listeners by target id.
 */
package com.pellezo.school.message;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pellezo.school.JwApplication;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.db.MessageDao;
import com.pellezo.school.message.chat.MessageSendQueue;
import com.pellezo.school.message.chat.SendMessageTask;
import com.pellezo.school.message.interceptor.AudioDownloadInterceptor;
import com.pellezo.school.message.interceptor.ChangeFollowInterceptor;
import com.pellezo.school.message.interceptor.DuplicateInterceptor;
import com.pellezo.school.message.interceptor.InterceptResult;
import com.pellezo.school.message.interceptor.MarkInterceptor;
import com.pellezo.school.message.interceptor.MessageInterceptor;
import com.pellezo.school.message.interceptor.NewMessageBroadcastInterceptor;
import com.pellezo.school.message.interceptor.OsFilterInterceptor;
import com.pellezo.school.message.interceptor.PushInterceptor;
import com.pellezo.school.message.interceptor.StoreInterceptor;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.packet.Message;

import de.greenrobot.event.EventBus;

/**
 * 收消息：拦截器按优先级处理后入库，交给打开着的会话或广播出去；服务器回执把发出的消息标为成功
 */
public final class MessageManager {

	private static MessageManager instance;

	private final List<MessageInterceptor> interceptors = new ArrayList<MessageInterceptor>();
	/**
	 * One listener per target id, and registering again replaces the old one. ConcurrentHashMap
	 * rejects null keys and values, so a null target id throws.
	 */
	private final Map<String, ChatMessageListener> listeners = new ConcurrentHashMap<String, ChatMessageListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private MessageManager() {
		interceptors.add(new OsFilterInterceptor(100));
		interceptors.add(new PushInterceptor(90));
		interceptors.add(new DuplicateInterceptor(80));
		interceptors.add(new AudioDownloadInterceptor(70));
		interceptors.add(new MarkInterceptor(60));
		interceptors.add(new StoreInterceptor(50));
		interceptors.add(new NewMessageBroadcastInterceptor(40));
		interceptors.add(new ChangeFollowInterceptor(29));
		// Sorted by the interceptors' own ordering, so the run order follows their compareTo and
		// not the order of the add calls.
		Collections.sort(interceptors);
	}

	public static synchronized MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	public void start() {
		ConnectionManager.getInstance().connect();
	}

	public void stop() {
		ConnectionManager.getInstance().disconnect();
	}

	public void registerListener(String targetId, ChatMessageListener listener) {
		listeners.put(targetId, listener);
	}

	public void unregisterListener(String targetId) {
		listeners.remove(targetId);
	}

	/** 发送结束后把状态和内容写回数据库 */
	public void updateMessage(ChatMessage message) {
		// Only messages with an id of 0 or more are written back. An id of -1 or below is skipped.
		if (message.getId() > -1) {
			MessageDao.updateMessage(JwApplication.getInstance(), message);
		}
	}

	public void handleIncomingMessage(Message packet) {
		if (packet.getType() == Message.Type.received) {
			onReceipt(packet);
			return;
		}
		Context context = JwApplication.getInstance();
		String userId = AccountStore.getUserId();
		ChatMessage message = new OnlineChatMessageProvider(packet, true, userId).getChatMessage();
		// IGNORE 丢弃；第一个 STORE / NOTIFY 决定入库后怎么处理
		InterceptResult result = InterceptResult.OK;
		for (MessageInterceptor interceptor : interceptors) {
			InterceptResult interceptorResult = interceptor.intercept(message);
			// An IGNORE from any interceptor drops the message unsaved and stops the chain, so
			// later interceptors never see it.
			if (interceptorResult == InterceptResult.IGNORE) {
				return;
			}
			// Example: the results OK, STORE, NOTIFY give STORE, since only an OK result can still
			// be replaced.
			if (result == InterceptResult.OK) {
				result = interceptorResult;
			}
		}
		if (message.getStatus() == ChatMessage.MESSAGE_STATUS.INVALID) {
			message.setStatus(ChatMessage.MESSAGE_STATUS.UNREAD);
		}
		MessageDao.saveMessage(context, message);
		String key = StringFormatUtil.concat(userId, "_", "CHAT_MESSAGE_SEQUENCE");
		// The key is per user and the default is -1, so the first message is recorded even with
		// sequence 0. A lower or equal sequence leaves the stored value unchanged.
		if (message.getSequence() > PrefsUtil.getInt(key, -1)) {
			PrefsUtil.putInt(key, message.getSequence());
			PrefsUtil.apply();
		}
		// A STORE result, or any other result not handled here, leaves the message saved but
		// neither signalled nor delivered.
		if (result == InterceptResult.NOTIFY || message.getMediatype() == MessageType.MESSAGE_NOTIFY) {
			ConnectionManager.getInstance().notifyNewMessage();
		} else if (result == InterceptResult.OK) {
			deliver(context, message);
		}
	}

	/** 打开着这个会话就直接交给它，否则广播并提醒 */
	private void deliver(Context context, final ChatMessage message) {
		final ChatMessageListener listener = listeners.get(message.getTargetid());
		if (listener != null) {
			// Listener callbacks run on the main looper.
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onChatMessage(message);
				}
			});
			return;
		}
		ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
		messages.add(message);
		// With no listener, the message goes out as a one-item list in a broadcast, plus an
		// EventBus string that names the target.
		Intent intent = new Intent("jw.school.action.newmessage");
		intent.putParcelableArrayListExtra("INTENT_KEY_MESSAGE", messages);
		context.sendBroadcast(intent);
		EventBus.getDefault().post("chat_" + message.getTargetid());
	}

	/** 回执的 id 是发出消息的 id（SendMessageTask.buildKey），sequence 是服务器给它的序号（删除时用） */
	private void onReceipt(Message packet) {
		final SendMessageTask task = MessageSendQueue.getInstance().getTask(packet.getPacketID());
		// Receipts for ids that are not in the send queue are ignored.
		if (task == null) {
			return;
		}
		task.getMessage().setStatus(ChatMessage.MESSAGE_STATUS.SEND_SUCCESS);
		if (!TextUtils.isEmpty(packet.getSequence())) {
			// A non-numeric sequence makes parseInt throw, and the task is then never completed.
			task.getMessage().setSequence(Integer.parseInt(packet.getSequence()));
		}
		MessageSendQueue.getInstance().onTaskComplete(task);
		handler.post(new Runnable() {
			@Override
			public void run() {
				task.notifyResult(true);
			}
		});
	}
}
