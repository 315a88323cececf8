/*
 * Single entry point for playing and stopping audio chat messages. playAudio plays a message's
 * cached file through AudioPlayer when it exists; otherwise it starts an AudioDownloadTask whose
 * completion calls playAudio again to play the new file. Only one download task is held at a time,
 * and a request for another message cancels the running one. Both public methods synchronize on
 * the singleton, which serializes access to that task field.
 */
package com.pellezo.school.message.audio;

import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.pellezo.school.JwApplication;
import com.pellezo.school.message.chat.MessageCallback;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.AudioFileHelper;

import java.io.File;

/**
 * 语音消息管理者
 */
public final class AudioMessageManager {
    /** 开始下载语音消息 */
    static final int RECEIVE_AUDIO = 10201;
    /** 语音下载成功 */
    static final int AUDIO_DOWNLOAD_SUCCESS = 10202;
    /** 语音下载失败 */
    static final int AUDIO_DOWNLOAD_FAILURE = 10203;

    /** 消息处理器，用于事件分发 */
    public Handler handler = new AudioMessageHandler(this);

    /**
     * 音频下载完成事件回调者
     */
    MessageCallback listener;

    /**
     * 设置音频下载完成事件回调者
     */
    public final void setListener(MessageCallback listener) {
        this.listener = listener;
    }

    /** 音频文件下载任务 */
    private AudioDownloadTask downloadTask;

    /**
     * Created lazily by getInstance; the handler field is built along with it and binds to the
     * looper of the thread that first calls getInstance.
     */
    private static AudioMessageManager instance;

    private AudioMessageManager() {}

    public static synchronized AudioMessageManager getInstance() {
        if (instance == null) {
            instance = new AudioMessageManager();
        }
        return instance;
    }

    /** 停止当前音频播放或停止下载任务 */
    public final synchronized void stopAudio(ChatMessage message) {
        // Messages that are not audio are ignored.
        if (MessageType.AUDIO.equals(message.getMediatype())) {

            // 当前下载任务处于运行状态，则取消下载任务
            if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING && !downloadTask.isCancelled()
                && downloadTask.equals(message.getContent())) {
                // Only a running task for this same content URL is cancelled, while playback is
                // stopped for every audio message.
                downloadTask.cancel(true);
                downloadTask = null;
            }

            // 停止播放当前语音资源
            AudioPlayer.getInstance().stopPlayback(true);
        }
    }

    /** 播放语音资源，如果已经下载则直接播放，否则启动音频文件下载任务 */
    public final synchronized void playAudio(ChatMessage message) {
        // Unlike stopAudio, this calls equals on the message's media type, so that type must not
        // be null.
        if (message.getMediatype().equals(MessageType.AUDIO)) {
            String cache = message.getMediaCache();
            // An empty path and a file removed from disk both lead to a fresh download.
            if (!TextUtils.isEmpty(cache) && new File(cache).exists()) {
                // 播放当前语音消息资源
                AudioPlayer.getInstance().play(cache);
            } else {
// 当前下载任务处于运行状态：同一资源则直接返回，否则取消该任务
                if (downloadTask != null && downloadTask.getStatus() == AsyncTask.Status.RUNNING && !downloadTask.isCancelled()) {
                    // The same URL is already downloading, so return rather than fetch it twice;
                    // that task's onPostExecute will start playback.
                    if (downloadTask.equals(message.getContent())) {
                        return;
                    } else {
                        downloadTask.cancel(true);
                        downloadTask = null;
                    }
                }

                // 启动下载任务
                downloadTask = new AudioDownloadTask(this, message, AudioFileHelper.getAudioFile(JwApplication.getInstance()).getAbsolutePath());
                downloadTask.execute();
            }
        }
    }
}
