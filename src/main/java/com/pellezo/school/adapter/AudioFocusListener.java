/*
 * Stops the chat adapter's playing voice message when this app loses audio focus.
 */
package com.pellezo.school.adapter;

import android.media.AudioManager;

/**
 * 别的应用拿走音频焦点时停下正在放的语音
 */
final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

	final ChatMsgViewAdapter adapter;

	AudioFocusListener(ChatMsgViewAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Permanent and short losses both stop playback; ducking losses and focus gains do
		// nothing.
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
			adapter.removePlayingMessage();
		}
	}
}
