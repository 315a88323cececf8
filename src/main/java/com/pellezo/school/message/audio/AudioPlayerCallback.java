/*
 * Receives AudioPlayer's playback start and state-change notices.
 */
package com.pellezo.school.message.audio;

/**
 * 播放资源回调接口,用于接收MediaPlayer播放回调
 */
public abstract interface AudioPlayerCallback {
    abstract void onPlayStarted();
    
    abstract void onPlayingChanged(boolean flag);
}
