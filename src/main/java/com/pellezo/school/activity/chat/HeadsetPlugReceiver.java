/*
 * Tracks the headset plug state in ChatActivity.isLoading and routes voice playback to the music
 * stream while a headset is plugged in.
 */
package com.pellezo.school.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.pellezo.school.message.audio.AudioPlayer;

/**
 * 耳机插拔：插着耳机时语音从耳机放
 */
final class HeadsetPlugReceiver extends BroadcastReceiver {

	final ChatActivity activity;

	HeadsetPlugReceiver(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// In the headset broadcast, state 1 means plugged; unplugging only clears the flag and
		// leaves the stream type as it was.
		ChatActivity.isLoading = intent.getIntExtra("state", 0) == 1;
		if (ChatActivity.isLoading) {
			AudioPlayer.getInstance().setStreamType(AudioManager.STREAM_MUSIC);
		}
	}
}
