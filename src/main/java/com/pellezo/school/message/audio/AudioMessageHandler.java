/*
 * Turns the download events posted by AudioDownloadTask into calls on the manager's
 * MessageCallback, on the thread of the handler's looper. RECEIVE_AUDIO becomes onMessage, while
 * success or failure becomes onMessageFlagged with true or false.
 */
package com.pellezo.school.message.audio;

import android.os.Handler;
import android.os.Message;

import com.pellezo.school.model.entity.ChatMessage;

/**
 * 音频消息事件分发
 */
final class AudioMessageHandler extends Handler {
	final AudioMessageManager manager;

	AudioMessageHandler(AudioMessageManager manager) {
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message message) {
		// An event is dropped when obj is not a ChatMessage or no listener is set, and unknown
		// codes are ignored.
		switch (message.what) {
		case AudioMessageManager.RECEIVE_AUDIO:
		{
			if (message.obj instanceof ChatMessage) {
				if (manager.listener != null) {
					manager.listener.onMessage((ChatMessage)message.obj);
				}
			}
			break;
		}
		case AudioMessageManager.AUDIO_DOWNLOAD_SUCCESS:
		{
			if (message.obj instanceof ChatMessage) {
				if (manager.listener != null) {
					manager.listener.onMessageFlagged((ChatMessage)message.obj, true);
				}
			}
			break;
		}
		case AudioMessageManager.AUDIO_DOWNLOAD_FAILURE:
		{
			if (message.obj instanceof ChatMessage) {
				if (manager.listener != null) {
					manager.listener.onMessageFlagged((ChatMessage)message.obj, false);
				}
			}
			break;
		}
		}
	}
}
