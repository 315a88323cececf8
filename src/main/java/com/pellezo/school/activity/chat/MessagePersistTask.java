/*
 * Resubmits the chat's pending messages, taking only those still in SEND status with an id above
 * -1. Each one the queue accepts is registered by id in the activity's messageMap and submitted to
 * MessageSendQueue with sendListener as callback. Each one it refuses is marked SEND_FAIL in
 * memory and later in the database. An empty or null list does nothing.
 */
package com.pellezo.school.activity.chat;

import com.pellezo.school.JwApplication;
import com.pellezo.school.db.MessageDao;
import com.pellezo.school.message.chat.MessageSendQueue;
import com.pellezo.school.message.chat.SendMessageTask;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于重新提交待发送的消息，无法发送的标记为失败
 * 
 */
public final class MessagePersistTask implements Runnable {
	
	final ChatActivity activity;
	private List<ChatMessage> messages;
	
	public MessagePersistTask(final ChatActivity chatActivity, final List messages) {
		this.activity = chatActivity;
		this.messages = messages;
	}

	public void run() {
		if (this.messages == null) {
			return;
		}
		int count = messages.size();
		if (count == 0) {
			return;
		}
		final MessageSendQueue sender = MessageSendQueue.getInstance();
		List<Long> dbIDs = new ArrayList<Long>(count);
		ChatMessage message;
		for (int i = 0; i < count; i++) {
			message = messages.get(i);
			// Example: ids 5 and 6 are in SEND and only 5 passes canSend, while id 7 is already
			// SEND_FAIL; 5 is submitted, 7 is skipped, and dbIDs ends as [6].
			if (message.getStatus() != ChatMessage.MESSAGE_STATUS.SEND || message.getId() <= -1) {
				continue;
			}
			
			if (sender.canSend(message)) {
				activity.messageMap.put(message.getId(), message);
				sender.submit(new SendMessageTask(null, message, activity.sendListener));
				Logger.debugWithTag("ChatRunnable","isUpdate chat message callback with id:" + message.getId());
			} else {
				message.setStatus(ChatMessage.MESSAGE_STATUS.SEND_FAIL);
				dbIDs.add(Long.valueOf(message.getId()));
			}
		}
		// Code 1 redraws the list with the new fail states before the database update; it is
		// skipped when the handler is null, but the rows are still marked.
		if (dbIDs.size() > 0) {
			if (activity.handler != null) {
				activity.handler.sendEmptyMessage(1);
			}
			MessageDao.markSendFailed(JwApplication.getInstance(), dbIDs);
		}
	}
}
