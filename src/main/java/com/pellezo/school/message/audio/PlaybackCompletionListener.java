/*
 * Bridges MediaPlayer completion to the AudioPlayer's callback, reporting onPlayingChanged(false)
 * when a clip ends; the player is not stopped or released here.
 */
package com.pellezo.school.message.audio;

import android.media.MediaPlayer;

/**
 * 设置AudioPlayer语音资源播放完成监听器
 */
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayer player;

	PlaybackCompletionListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		if (player.callback != null) {
			player.callback.onPlayingChanged(false);//播放完成
		}
	}
}
