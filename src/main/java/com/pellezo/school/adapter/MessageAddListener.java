/*
 * Follows a message through a download by changing its status. onMessage marks it DOWNLOAD and
 * refreshes the chat. onMessageFlagged sets READ or DOWNLOAD_FAIL, saves that status and refreshes
 * again.
 */
package com.pellezo.school.adapter;

import android.content.Context;

import com.pellezo.school.db.MessageDao;
import com.pellezo.school.message.chat.MessageCallback;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_STATUS;

/**
 * 语音下载：开始时显示进度，结束时记下结果
 */
final class MessageAddListener implements MessageCallback {

	final ChatMsgViewAdapter adapter;

	MessageAddListener(ChatMsgViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onMessage(ChatMessage message) {
		message.setStatus(MESSAGE_STATUS.DOWNLOAD);
		adapter.refreshChat();
	}

	@Override
	public void onMessageFlagged(ChatMessage message, boolean success) {
		message.setStatus(success ? MESSAGE_STATUS.READ : MESSAGE_STATUS.DOWNLOAD_FAIL);
		// When no context is available, the new status is not written to the database, but the
		// list is still refreshed.
		Context context = adapter.activityRef.get();
		if (context != null) {
			MessageDao.updateStatus(context, adapter.userId, String.valueOf(message.getId()), message.getStatus());
		}
		adapter.refreshChat();
	}
}
