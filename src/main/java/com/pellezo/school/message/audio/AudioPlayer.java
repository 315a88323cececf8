/*
 * Singleton wrapper around one MediaPlayer that plays a local audio file and reports through an
 * AudioPlayerCallback. play always stops and releases any current player first, so each play
 * builds a fresh MediaPlayer. A failed setup releases the player and reports
 * onPlayingChanged(false). PlaybackCompletionListener reports the natural end of a clip but leaves
 * the player allocated until the next stopPlayback or play.
 */
package com.pellezo.school.message.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

/**
 * 语音消息播放器
 */
public final class AudioPlayer {
	private MediaPlayer mediaPlayer;
	/**
	 * Package-visible so PlaybackCompletionListener can report completion; it may be null, and
	 * every call site checks.
	 */
	AudioPlayerCallback callback;//播放资源回调
	private int streamType = AudioManager.STREAM_MUSIC;

	private AudioPlayer() {
	}

	
	/**
	 * 设置播放回调接收者
	 */
	public final void setCallback(AudioPlayerCallback pl) {
		this.callback = pl;
	}

	/**
	 * 重置语音播放器
	 * 
	 */
	public final synchronized void reset() {
	}

	/**
	 * 停止播放语音资源
	 * 
	 */
	public final synchronized void stopPlayback(boolean isNormal) {
		// Calling this with no active player does nothing and fires no callback.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			if (callback != null) {
				callback.onPlayingChanged(true);
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private static AudioPlayer instance;

	/**
	 * 获取AudioPlayer单例对象
	 */
	public static synchronized AudioPlayer getInstance() {
		if (instance == null) {
			instance = new AudioPlayer();
		}
		return instance;
	}

	/**
	 * 播放指定路径的语音资源
	 */
	public final synchronized void play(String audioPath) {
		// After this the player is null, so a new one is always created below; if an old player
		// was stopped, its onPlayingChanged(true) comes before onPlayStarted.
		stopPlayback(true);
		try {
			File file = new File(audioPath);
			// A missing file returns silently, without any callback.
			if (file.exists()) {
				if (this.mediaPlayer == null) {
					this.mediaPlayer = new MediaPlayer();
				}
				this.mediaPlayer.setDataSource(audioPath);
				this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
				
				// Uses the stream type current at this call, so setStreamType only affects later
				// plays.
				this.mediaPlayer.setAudioStreamType(streamType);
				this.mediaPlayer.prepare();
				this.mediaPlayer.start();
				if (callback != null) {
					callback.onPlayStarted();
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			releaseAfterFailure();
		} catch (SecurityException e) {
			e.printStackTrace();
			releaseAfterFailure();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			releaseAfterFailure();
		} catch (IOException e) {
			e.printStackTrace();
			releaseAfterFailure();
		}
	}

	private void releaseAfterFailure() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (callback != null) {
			callback.onPlayingChanged(false);
		}
	}

	public final synchronized void setStreamType(int streamType) {
		this.streamType = streamType;
	}
	
	public final int getStreamType() {
		return streamType;
	}
}
