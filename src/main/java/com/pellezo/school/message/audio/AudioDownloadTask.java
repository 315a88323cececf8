/*
 * Downloads one audio chat message's file in the background and reports each stage through the
 * manager's handler. doInBackground posts RECEIVE_AUDIO, streams the message content URL into the
 * file at cachePath, and records that path both on the message and in its content provider row. It
 * then posts AUDIO_DOWNLOAD_SUCCESS or AUDIO_DOWNLOAD_FAILURE. On success, onPostExecute hands the
 * message back to the manager's playAudio, which now finds the cached file and plays it.
 */
package com.pellezo.school.message.audio;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.pellezo.net.ApiClient;
import com.pellezo.school.JwApplication;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.FileSaver;
import com.pellezo.school.util.Logger;

import java.io.File;
import java.io.InputStream;

/**
 * 音频文件下载 task
 */
public final class AudioDownloadTask extends AsyncTask<Object, Object, Object> {
	final AudioMessageManager manager;
	
	private ChatMessage message;// 下载的消息对象
	/**
	 * Path of the file to write, chosen by the manager before the task starts; it becomes the
	 * message's media cache only after a successful copy.
	 */
	private String cachePath;// 缓存文件本地路径

	public AudioDownloadTask(AudioMessageManager manager, ChatMessage message, String audioPath) {
		this.manager = manager;
		this.message = message;
		this.cachePath = audioPath;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return download();
	}

	/** 音频文件下载 */
	private Boolean download() {
		boolean success = Boolean.valueOf(false);
		try {
			// 收到语音消息，等待下载
			manager.handler.sendMessage(manager.handler.obtainMessage(AudioMessageManager.RECEIVE_AUDIO, message));

			String url = message.getContent();

			// 下载音频文件到本地
			if (!isCancelled()) {
				InputStream is = ApiClient.download(url, null);
				success = FileSaver.copyStreamToFile(is, new File(cachePath));
				
				
				if (success) {
					message.setMediaCache(cachePath);
					// 下载音频成功,更新数据库中本地缓存地址
					Context context = JwApplication.getInstance();
					Uri uri = ChatMessage.Columns.CHAT_MESSAGE_URI;
					String id = String.valueOf(message.getId());
					ContentValues values = new ContentValues();
					values.put("media_cache", cachePath);
					// Updates the row whose _id equals the message id, so the stored row carries
					// the same cache path that was just set on the in-memory message.
					context.getContentResolver().update(uri, values, "_id = ?", new String[]{id});
					manager.handler.sendMessage(manager
							.handler.obtainMessage(AudioMessageManager.AUDIO_DOWNLOAD_SUCCESS, message));
				} else {
					// 下载音频失败
					manager.handler.sendMessage(manager
							.handler.obtainMessage(AudioMessageManager.AUDIO_DOWNLOAD_FAILURE, message));
				}
			} else {
				// 下载音频取消，下载失败
				manager.handler.sendMessage(manager
						.handler.obtainMessage(AudioMessageManager.AUDIO_DOWNLOAD_FAILURE, message));
			}

		} catch (Exception e) {
			// Any exception, whether from the request, the copy or the database update, is logged
			// and reported as a failure with a false result.
			Logger.debugThrowable("AudioDownloadTask", " AudioDownloadTask error", e);
			// 下载音频失败
			manager.handler.sendMessage(manager
					.handler.obtainMessage(AudioMessageManager.AUDIO_DOWNLOAD_FAILURE, message));
			success = false;
		}
		return success;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// Runs on the main thread, and AsyncTask does not call it for a cancelled task, so only
		// completed downloads reach playback; the Boolean result is read back through its string
		// form.
		if (Boolean.valueOf(result.toString())) {
			manager.playAudio(message);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	public final boolean equals(Object o) {
		// Matches only a String equal to the message content URL, which lets the manager ask
		// whether this task is downloading a given message; any other argument gives false.
		return o instanceof String ? o.equals(message.getContent()) : false;
	}
}
