/*
 * Builds outgoing chat messages for one fixed sender and recipient and hands each one to the
 * shared send queue. The ids and extras are fixed at construction. Remark, VIP flag and reason
 * come from setters and are read at send time, so they must be set before the send call they
 * should affect. Each send method creates a ChatMessage with id -1, status SEND and the current
 * time. It wraps the message in a SendMessageTask and returns it at once, before any delivery
 * happens.
 */
package com.pellezo.school.message.chat;

import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.Logger;

import org.json.JSONObject;

/**
 * 发送消息
 */
final public class MessageSender {
	private String toId;
	private String fromId;
	private String extraC;
	private String extraE;
	private String extraD;
	private String extraF;
	private String extraG;
	private String remark;
	private int isVip;
	private String reason;
	
	/**
	 * The unionId argument is stored as extraC, and every ChatMessage receives the extras in the
	 * order F, G, C, D, E.
	 */
	public MessageSender(String fromId, String toId, String unionId,
			String extraD, String extraE, String extraF, String extraG) {
		this.toId = toId;
		this.fromId = fromId;
		this.extraC = unionId;
		this.extraE = extraE;
		this.extraD = extraD;
		this.extraF = extraF;
		this.extraG = extraG;
	}

	final public ChatMessage sendText(final String content,final ExtendedMessageCallback callback) {
		// Text goes in the content slot, with an empty media string and zero duration; this is the
		// only send method that copies reason.
		ChatMessage message = new ChatMessage(-1L,fromId, "", toId,ChatMessage.MESSAGE_TYPE.SEND, MessageType.TEXT, content,System.currentTimeMillis(),0,ChatMessage.MESSAGE_STATUS.SEND, "", 0,extraF, extraG, extraC,extraD, extraE);
		message.setRemark(remark);
		message.setIsVip(isVip);
		message.setReason(reason);
		MessageSendQueue.getInstance().addTask(new SendMessageTask(this, message,callback));
		return message;
	}

	final public ChatMessage sendAudio(final String file, int duration,final ExtendedMessageCallback callback) {
		// Content stays null, and the file path and duration fill the slots that the other methods
		// leave empty or zero.
		ChatMessage message = new ChatMessage(-1L,fromId, "", toId,ChatMessage.MESSAGE_TYPE.SEND, MessageType.AUDIO, null,System.currentTimeMillis(),0,ChatMessage.MESSAGE_STATUS.SEND, file, duration,extraF, extraG, extraC,extraD, extraE);
		message.setRemark(remark);
		message.setIsVip(isVip);
		MessageSendQueue.getInstance().addTask(new SendMessageTask(this, message,callback));
		return message;
	}

	final public ChatMessage sendImage(final String url,final ExtendedMessageCallback callback) {
		ChatMessage message = new ChatMessage(-1L,fromId, "", toId, ChatMessage.MESSAGE_TYPE.SEND,MessageType.IMAGE, null, System.currentTimeMillis(),0,ChatMessage.MESSAGE_STATUS.SEND,url,0, extraF, extraG, extraC,extraD, extraE);
		MessageSendQueue.getInstance().addTask(new SendMessageTask(this, message,callback));
		return message;
	}

	final public ChatMessage sendImageFile(final String path,final ExtendedMessageCallback callback) {
		// Unlike sendImage, the path goes into the content slot and the media slot is null.
		ChatMessage message = new ChatMessage(-1L,fromId, "", toId,ChatMessage.MESSAGE_TYPE.SEND, MessageType.IMAGE, path,System.currentTimeMillis(),0,ChatMessage.MESSAGE_STATUS.SEND, null, 0,extraF, extraG, extraC,extraD, extraE);
		MessageSendQueue.getInstance().addTask(new SendMessageTask(this, message,callback));
		return message;
	}

	final public ChatMessage sendArticle(final String subject,final String content,final ExtendedMessageCallback callback) {
		// The current remark is passed on as the plugin id and ends up as the message's remark.
		return buildArticleMessage(subject,content,remark, callback);
	}

	private ChatMessage buildArticleMessage(String subject,String content,final String pluginId,final ExtendedMessageCallback callback) {
		JSONObject json = null;
		String message=null;
		try {
			// putOpt leaves out a null subject or content; e.g. subject "Hi" with content "Text"
			// gives {"isShowSubject":true,"subject":"Hi","content":"Text"}, with key order not
			// fixed.
			json = new JSONObject();
			json.putOpt("isShowSubject",true);
			json.putOpt("subject", subject);
			json.putOpt("content",content);
			message=json.toString();
		} catch (Exception e) {
			Logger.debugThrowable("Chat", "send location json error", e);
			// If building the JSON fails, the message is still queued, with null content.
			message=null;
		}

		ChatMessage chatMessage = new ChatMessage(-1L,fromId, "", toId,ChatMessage.MESSAGE_TYPE.SEND, MessageType.ARTICAL, message,System.currentTimeMillis(),0,ChatMessage.MESSAGE_STATUS.SEND, null,0, extraF, extraG, extraC,extraD, extraE);
		chatMessage.setRemark(pluginId);
		chatMessage.setIsVip(isVip);
		MessageSendQueue.getInstance().addTask(new SendMessageTask(this,chatMessage, callback));
		return chatMessage;
	}
	final public void setRemark(String remark) { this.remark=remark; }
	final public void setIsVip(int isVip) { this.isVip=isVip; }
	final public void setReason(String reason) { this.reason=reason; }
}
