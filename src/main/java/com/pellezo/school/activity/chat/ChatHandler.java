/*
 * Runs ChatActivity's UI updates on the handler's thread, keyed by msg.what: list refresh and
 * scroll, the remind banner, removing one message, the voice recording timer and level image,
 * screen dimming, and hiding the keyboard. Other classes, such as the send listener, the message
 * receiver and RecordTimerTask, post these codes rather than touch views themselves. The handler
 * reads and writes the activity's fields directly.
 */
package com.pellezo.school.activity.chat;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.school.R;

import java.util.Timer;

/**
 * 聊天界面的Handler
 * 
 */
final class ChatHandler extends Handler {

	final ChatActivity activity;
	
	ChatHandler(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}
	

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// Sets the adapter on the list again as well as notifying it, then selects past the last
		// row so the list ends at the newest message.
		case 1388:
			activity.adapter.notifyDataSetChanged();
			activity.chatList.setAdapter(activity.adapter);
			activity.chatList.setSelection(activity.adapter.getCount());
			break;
		case 0:
			activity.adapter.notifyDataSetChanged();
			activity.chatList.setSelection(activity.adapter.getCount());
			break;
		case 1105:
			activity.remindLayout.setVisibility(View.VISIBLE);
			activity.remindText.setText(String.valueOf(activity.lastVisible));
			break;
		case 1106:
			activity.remindLayout.setVisibility(View.GONE);
			break;
		case 1108:
			activity.remindLayout.setVisibility(View.GONE);
			break;
		case 1314:
			activity.messages.remove(msg.obj);
			activity.adapter.notifyDataSetChanged();
			break;
		// Refreshes the list, but jumps to the end only when the last visible position equals the
		// item count, so a reader who has scrolled up is not pulled down.
		case 1:
			activity.adapter.notifyDataSetChanged();
			if(activity.adapter.getCount() == activity.chatList.getLastVisiblePosition()){
				activity.chatList.setSelection(activity.adapter.getCount());
			}
			break;
		case 2:
			// 录音计时，每秒一次
			if (activity.voiceView == null) {
				activity.voiceView = LayoutInflater.from(activity).inflate(
						R.layout.audio_recorder_ring,
						null);
			}
			// unreadCount serves as elapsed recording seconds here. Below 55 the popup shows the
			// count. From 55 to 59 it switches to the last-seconds look and shows the count in
			// lastTimetext, so the 55th tick shows "55" plus the seconds label. At 60 it restores
			// the normal look, sets isActive and cancels the timer.
			activity.unreadCount += 1;
			if (activity.unreadCount < 55) {
				((TextView) activity.voiceView
						.findViewById(R.id.chatpoptext))
						.setText(activity.unreadCount + " "
								+ activity.getString(R.string.second));

			} else if (activity.unreadCount >= 55
					&& activity.unreadCount < 60) {
				activity.voiceView.setBackgroundResource(R.drawable.plstalk_lastbg);
				activity.voiceView.findViewById(R.id.chatpoptext).setVisibility(
						View.INVISIBLE);
				activity.voiceView.findViewById(R.id.chatting_image)
						.setVisibility(View.GONE);

				TextView timeText = (TextView) activity.voiceView
						.findViewById(R.id.lastTimetext);
				timeText.setVisibility(View.VISIBLE);
				timeText.setText(activity.unreadCount + " "
						+ activity.getString(R.string.second));

			} else if (activity.unreadCount >= 60) {
				activity.voiceView.setBackgroundResource(R.drawable.pls_talk);
				ImageView imageView = (ImageView) activity.voiceView
						.findViewById(R.id.chatting_image);
				imageView.setVisibility(View.VISIBLE);
				activity.voiceView.findViewById(R.id.lastTimetext).setVisibility(
						View.GONE);
				imageView.setBackgroundResource(R.drawable.record07);
				activity.isActive.set(true);
				activity.timer.cancel();
			}
			break;
		case 3:
			// Levels from msg.obj are shown only while isActive is false: 1, 2, 3 and 4 pick
			// record01, record02, record04 and record05, anything above 4 picks record06, and 0 or
			// less leaves the image unchanged.
			if (!activity.isActive.get()) {
				if (Integer.valueOf(msg.obj.toString()) == 1)
					activity.recordImage.setBackgroundResource(R.drawable.record01);

				if (Integer.valueOf(msg.obj.toString()) == 2)
					activity.recordImage.setBackgroundResource(R.drawable.record02);

				if (Integer.valueOf(msg.obj.toString()) == 3)
					activity.recordImage.setBackgroundResource(R.drawable.record04);

				if (Integer.valueOf(msg.obj.toString()) == 4)
					activity.recordImage.setBackgroundResource(R.drawable.record05);

				if (Integer.valueOf(msg.obj.toString()) > 4)
					activity.recordImage.setBackgroundResource(R.drawable.record06);
			}
			break;
		case 4:
			// A new Timer is created only when none exists, which also clears isActive;
			// RecordTimerTask then posts code 2 once a second, starting one second from now.
			if ((activity).timer == null) {
				(activity).timer = new Timer();
				activity.isActive.set(false);
			}
			(activity).timer.schedule(new RecordTimerTask(this), 1000, 1000);
			break;
		case 5:
			if (!ChatActivity.isLoading) {
				activity.setScreenBrightness(0.1F);
			}
			break;
		case 6:
			// Codes 5 and 6 are skipped while ChatActivity.isLoading is set; here brightness is
			// restored and changeLayout shown, and code 7 hides it again two seconds later.
			if (!ChatActivity.isLoading) {
				activity.changeLayout.setVisibility(View.VISIBLE);
				activity.setScreenBrightness(-1);
				activity.handler.sendEmptyMessageDelayed(7, 2000);
			}
			break;
		case 7:
			activity.changeLayout.setVisibility(View.GONE);
			break;
		case 8:
			activity.hideKeyboard2();
			break;
		}
	}
}
