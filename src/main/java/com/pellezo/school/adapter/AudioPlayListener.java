/*
 * Receives player events for the chat adapter and keeps the adapter's playback state and the
 * message's read status in step with them.
 */
package com.pellezo.school.adapter;

import android.content.Context;

import com.pellezo.school.db.MessageDao;
import com.pellezo.school.message.audio.AudioPlayerCallback;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_STATUS;

/**
 * 语音播放：开始放就算听过了，放完停下动画
 */
final class AudioPlayListener implements AudioPlayerCallback {

	final ChatMsgViewAdapter adapter;

	AudioPlayListener(ChatMsgViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPlayStarted() {
		// The id check skips marking when playingMessage is no longer the message being played.
		// Only UNREAD or SEALED become READ; a message already READ stays as it is.
		ChatMessage message = adapter.playingMessage;
		if (message != null && message.getId() == adapter.playingMessageId
				&& (message.getStatus() == MESSAGE_STATUS.UNREAD || message.getStatus() == MESSAGE_STATUS.SEALED)) {
			message.setStatus(MESSAGE_STATUS.READ);
			// The in-memory status changes even if the activity is gone; only the database write
			// needs the context.
			Context context = adapter.activityRef.get();
			if (context != null) {
				MessageDao.updateStatus(context, adapter.userId, String.valueOf(message.getId()), MESSAGE_STATUS.READ);
			}
		}
		// Static field, so this flag is shared by every ChatMsgViewAdapter instance.
		ChatMsgViewAdapter.audioPlaying = true;
		adapter.refreshChat();
	}

	@Override
	public void onPlayingChanged(boolean stopped) {
		// 停止是点击等操作引起的，那里已经改好状态；这里只管自己放完
		if (!stopped) {
			adapter.audioActive = false;
			ChatMsgViewAdapter.audioPlaying = false;
			adapter.refreshChat();
		}
	}
}
