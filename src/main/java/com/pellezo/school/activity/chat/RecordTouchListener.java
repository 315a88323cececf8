/*
 * Drives press-and-hold voice recording on ChatActivity's voiceHoldButton. A press stops audio
 * playback, starts a new AudioRecorder wired to ChatRecordCallback and shows a centred square
 * popup whose side is half the screen width. Moving switches the popup between talk and cancel
 * views depending on whether the finger is inside that square. Release stops recording outside the
 * square and cancels inside it, while ACTION_CANCEL cancels. pendingFlag is set on press and
 * cleared by ChatRecordCallback.onRecordStop, so a second press is ignored while a recording is
 * pending.
 */
package com.pellezo.school.activity.chat;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pellezo.school.R;
import com.pellezo.school.adapter.ChatMsgViewAdapter;
import com.pellezo.school.message.audio.AudioPlayer;
import com.pellezo.school.message.audio.AudioRecorder;
import com.pellezo.school.util.AudioFileHelper;

import java.util.Timer;

/**
 * 语音触屏监听
 * 
 */
final class RecordTouchListener implements View.OnTouchListener {

	final ChatActivity activity;

	RecordTouchListener(ChatActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// While pendingFlag is still set from an earlier press, the whole press is ignored and
			// no recorder, timer or popup is touched.
			if (!activity.pendingFlag) {
				activity.pendingFlag = true;
				if (activity.adapter == null) {
					// The adapter is created here if absent so its playback flags can be cleared
					// before the list has ever been built.
					activity.adapter = new ChatMsgViewAdapter(activity, activity.messages, activity.avatar, activity.userInfo, ChatActivity.targetId,
																								activity.messageSender, activity.sendListener, activity.userId);
				}
				ChatMsgViewAdapter.audioPlaying = false;
				activity.adapter.audioActive = false;
				activity.adapter.notifyDataSetChanged();
				AudioPlayer.getInstance().stopPlayback(true);
				// Reset to 0 so ChatRecordCallback treats the recording as too short unless the
				// count is positive again by stop time.
				activity.unreadCount = 0;
				activity.voiceHoldButton.setBackgroundResource(R.drawable.press_button_press);
				activity.voiceHoldButton.setTextColor(Color.WHITE);
				activity.voiceHoldButton.setText(R.string.upend);
				activity.isScrolling = true;
				// Any earlier timer is cancelled and purged before a fresh one replaces it;
				// isActive is set to false for the new session, and the new timer is not scheduled
				// in this class.
				if (activity.timer != null) {
					activity.timer.cancel();
					activity.timer.purge();
					activity.timer = null;
				}
				activity.timer = new Timer();
				activity.isActive.set(false);
				// An older recorder whose thread is still RUNNABLE is stopped first; one in any
				// other state is simply replaced.
				if (activity.voiceRecorder != null && activity.voiceRecorder.getState() == Thread.State.RUNNABLE) {
					activity.voiceRecorder.stopRecording();
					activity.voiceRecorder = null;
				}
				activity.voiceRecorder = new AudioRecorder(AudioFileHelper.getAudioFile(activity).getAbsolutePath(), new ChatRecordCallback(this));
				activity.voiceRecorder.start();
				ViewGroup parent = (ViewGroup) activity.findViewById(R.id.chat_root);
				activity.voiceView = LayoutInflater.from(activity).inflate(R.layout.audio_recorder_ring, null);
				if (activity.popupWindow != null) {
					activity.popupWindow.dismiss();
					activity.popupWindow = null;
				}
				// The popup side is widthPixels / 2; on a 1080x1920 screen it is 540x540, shown
				// centred on chat_root.
				activity.popupWindow = new PopupWindow(activity.voiceView, activity.displayMetrics.widthPixels / 2, activity.displayMetrics.widthPixels / 2);
				activity.recordImage = (ImageView) activity.voiceView.findViewById(R.id.chatting_image);
				activity.recordImage.setBackgroundResource(R.drawable.record01);
				// 默认显示松开发可以说标签
				activity.voiceView.findViewById(R.id.pls_delete_rl).setVisibility(View.GONE);
				activity.voiceHoldButton.setText(R.string.upend);
				activity.voiceView.setBackgroundResource(R.drawable.pls_talk);
				activity.popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			activity.voiceHoldButton.setEnabled(false);
			// Setting isActive to true before cancelling the timer marks the session as ended for
			// whatever reads that flag.
			if (activity.timer != null) {
				activity.isActive.set(true);
				activity.timer.cancel();
				activity.timer = null;
			}
			activity.voiceHoldButton.setEnabled(true);
			activity.voiceHoldButton.setBackgroundResource(R.drawable.press_button);
			activity.voiceHoldButton.setText(R.string.downstart);
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			// The square spans x from w/2 - w/4 to w/2 + w/4 and y from h/2 - w/4 to h/2 + w/4,
			// with width used for both half-sides. On 1080x1920 that is x 270..810 and y
			// 690..1230, so a release at (540, 1000) cancels and one at (540, 1500) stops and
			// sends.
			if (activity.isScrolling) {
				// 松开在弹窗区域外时结束录音，区域内时取消
				if (x < activity.displayMetrics.widthPixels / 2 - activity.displayMetrics.widthPixels / 4 || x > activity.displayMetrics.widthPixels / 2 + activity.displayMetrics.widthPixels / 4
						|| y < activity.displayMetrics.heightPixels / 2 - activity.displayMetrics.widthPixels / 4 || y > activity.displayMetrics.heightPixels / 2 + activity.displayMetrics.widthPixels / 4) {
					// Stopping leads to ChatRecordCallback.onRecordStop, which sends the audio or
					// shows the too-short toast.
					activity.voiceRecorder.stopRecording();
					activity.isScrolling = false;
				} else {
					activity.voiceRecorder.cancelRecording();
					activity.voiceHoldButton.setEnabled(true);
				}
			} else {
				activity.voiceHoldButton.setEnabled(true);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (activity.timer != null) {
				activity.isActive.set(true);
				activity.timer.cancel();
				activity.timer = null;
			}
			activity.voiceHoldButton.setBackgroundResource(R.drawable.press_button);
			activity.voiceHoldButton.setText(R.string.downstart);
			// isScrolling is still true only if this gesture began recording and was not already
			// stopped by a release outside the square.
			if (activity.isScrolling) {
				activity.voiceRecorder.cancelRecording();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			x = (int) event.getRawX();
			y = (int) event.getRawY();
			// This uses the same square as the release check; inside it the popup shows the delete
			// view and the button text says release to cancel.
			if (x >= activity.displayMetrics.widthPixels / 2 - activity.displayMetrics.widthPixels / 4 && x <= activity.displayMetrics.widthPixels / 2 + activity.displayMetrics.widthPixels / 4
					&& y >= activity.displayMetrics.heightPixels / 2 - activity.displayMetrics.widthPixels / 4 && y <= activity.displayMetrics.heightPixels / 2 + activity.displayMetrics.widthPixels / 4) {
				if (activity.voiceView == null) {
					activity.voiceView = LayoutInflater.from(activity).inflate(R.layout.audio_recorder_ring, null);
				}
				activity.voiceView.findViewById(R.id.pls_talk_rl).setVisibility(View.GONE);
				activity.voiceView.findViewById(R.id.pls_delete_rl).setVisibility(View.VISIBLE);
				activity.voiceHoldButton.setText(R.string.loosencancel);
				activity.voiceView.setBackgroundDrawable(null);
				activity.voiceView.setBackgroundResource(R.drawable.plstalk_deletebg);
			} else {
				if (activity.voiceView == null) {
					activity.voiceView = LayoutInflater.from(activity).inflate(R.layout.audio_recorder_ring, null);
				}
				activity.voiceView.findViewById(R.id.pls_talk_rl).setVisibility(View.VISIBLE);
				activity.voiceView.findViewById(R.id.pls_delete_rl).setVisibility(View.GONE);
				activity.voiceHoldButton.setText(R.string.upend);
				// When unreadCount is 55 to 59 inclusive, a different background replaces the
				// usual talk background.
				if (activity.unreadCount >= 55 && activity.unreadCount < 60) {
					activity.voiceView.setBackgroundResource(R.drawable.plstalk_lastbg);
				} else {
					activity.voiceView.setBackgroundResource(R.drawable.pls_talk);
				}
			}
		// The MOVE case has no break and falls into default, which only breaks.
		default:
			break;
		}
		// Returning false for every event leaves the button's own touch handling to run as well.
		return false;
	}

}
