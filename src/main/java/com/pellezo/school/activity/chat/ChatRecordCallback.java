/*
 * Forwards recorder events to the ChatActivity reached through touchListener.activity. Start
 * becomes handler message 4 and progress becomes message 3, with the elapsed span as obj. Stop
 * either sends the recorded audio or shows a too-short toast, then resets the recording UI.
 */
package com.pellezo.school.activity.chat;

import android.os.Message;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.ToastUtil;

/**
 * 录音回掉
 * 
 */
final class ChatRecordCallback implements com.pellezo.school.message.audio.RecordCallback {

	private final RecordTouchListener touchListener;

	ChatRecordCallback(RecordTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public final void onRecordStart() {
		touchListener.activity.handler.sendEmptyMessage(4);
	}

	@Override
	public final void onRecordProgress(int activeTimeSpan) {
		Message msg = new Message();
		msg.what = 3;
		msg.obj = activeTimeSpan;
		touchListener.activity.handler.sendMessage(msg);

	}

	@Override
	public final void onRecordStop(boolean success, final int seconds) {
		if (success) {
			// Both seconds and the activity's unreadCount must be positive; RecordTouchListener
			// sets unreadCount to 0 at each press, so if it is still 0 at stop the recording is
			// treated as too short.
			if (seconds > 0 && touchListener.activity.unreadCount > 0) {
				ChatMessage message = touchListener.activity.messageSender.sendAudio(touchListener.activity.voiceRecorder.getFilePath(),
																																		 touchListener.activity.unreadCount, touchListener.activity.sendListener);
				touchListener.activity.messages.add(message);
			} else {
				ToastUtil.showToast(touchListener.activity, touchListener.activity.getString(R.string.recordertooshort));
			}
		}
		// Cleanup runs whether or not recording succeeded; clearing pendingFlag is what lets the
		// next ACTION_DOWN in RecordTouchListener start a new recording.
		if (touchListener.activity.popupWindow != null) {
			touchListener.activity.popupWindow.dismiss();
		}
		touchListener.activity.voiceHoldButton.setEnabled(true);
		touchListener.activity.pendingFlag = false;
	}

}
