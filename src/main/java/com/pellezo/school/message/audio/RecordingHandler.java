/*
 * Runs the recorder's callback for codes 1010, 1011 and 1012 on the handler's thread, and brackets
 * a recording with audio focus. Start requests transient focus on the music stream before
 * onRecordStart, and stop reports onRecordStop and then abandons that focus. recorder.callback
 * must be set before any of these messages arrive.
 */
package com.pellezo.school.message.audio;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.pellezo.school.JwApplication;

final class RecordingHandler extends Handler {
		final AudioRecorder recorder;

		RecordingHandler(AudioRecorder recorder) {
			this.recorder = recorder;
		}

		@Override
		public final void handleMessage(Message obtainMessage) {
			switch (obtainMessage.what) {
			case 1010: // 开始录音
			{
			    AudioManager audioManager = (AudioManager) JwApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
				audioManager.requestAudioFocus(recorder.focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
				
				recorder.callback.onRecordStart();
				break;
			}
			case 1011: // 录音进度
			{
				// The Integer payload is passed straight through as the volume, and any other
				// payload skips the callback.
				if (obtainMessage.obj instanceof Integer) {
					recorder.callback.onRecordProgress(((Integer) obtainMessage.obj).intValue());
				}
				break;
			}
			case 1012: // 停止录音
			{
				if (obtainMessage.obj instanceof Long) {
					long recordTime = ((Long) obtainMessage.obj).longValue();//毫秒
					// Milliseconds become whole seconds, rounded down: 2500 ms reports 2, and
					// anything under 1000 ms reports 0. recorder.success is read at the moment
					// this message is handled.
					recorder.callback.onRecordStop(recorder.success, recordTime < 1000 ? 0 : (int) (recordTime / 1000));
				}
				
				// Focus is abandoned even when the payload is not a Long and no stop callback was
				// made.
				AudioManager audioManager = (AudioManager) JwApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
				audioManager.abandonAudioFocus(recorder.focusListener);
				break;
			}
			}
		}
	}
