/*
 * Receives audio focus changes while recording and only logs them under the AudioRecorder tag,
 * without changing any recording or playback state. RecordingHandler registers it when recording
 * starts and abandons it when recording stops.
 */
package com.pellezo.school.message.audio;

import android.media.AudioManager;

import com.pellezo.school.util.Logger;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final AudioRecorder recorder;

	AudioFocusListener(AudioRecorder recorder) {
		this.recorder = recorder;
	}

	/**
	 * 处理音频焦点变化时事件
	 * 
	 * @param focusChange
	 */
	@Override
	public final void onAudioFocusChange(int focusChange) {
		// Focus codes other than the four listed are ignored without logging.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
		{
	        Logger.debugWithTag("AudioRecorder", "AudioManager.AUDIOFOCUS_GAIN");
			break;
		}
		case AudioManager.AUDIOFOCUS_LOSS:
		{
	        Logger.debugWithTag("AudioRecorder", "AudioManager.AUDIOFOCUS_LOSS");
			break;
		}
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		{
	        Logger.debugWithTag("AudioRecorder", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
			break;
		}
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
		{
	        Logger.debugWithTag("AudioRecorder", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
			break;
		}

		}
	}
}
