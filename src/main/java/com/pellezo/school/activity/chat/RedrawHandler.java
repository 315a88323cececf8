/*
 * Main-thread side of GIF playback: each message, such as the empty ones GifPlayerThread posts,
 * puts the bitmap from liaoHelper.d().a onto picImageView. If any piece is missing the update is
 * skipped, and exceptions are only logged.
 */
package com.pellezo.school.activity.chat;

import android.os.Handler;
import android.os.Message;

import com.pellezo.school.util.Logger;

/**
 * 
 * 本地生成图RedrawHandler
 * 
 */
final class RedrawHandler extends Handler {

	private ChatImageActivity activity;

	/**
	 * The inherited no-argument Handler constructor binds to the creating thread's Looper, so this
	 * must be built on a thread that has one.
	 */
	RedrawHandler(ChatImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			if (activity.picImageView != null && activity.liaoHelper != null && activity.liaoHelper.d() != null && activity.liaoHelper.d().a != null) {
				// display the next frame of animation
				activity.picImageView.setImageBitmap(activity.liaoHelper.d().a);
			}
		} catch (Exception e) {
			Logger.debugThrowable("ChatImageActivity", "redrawHandler error", e);
		}
	}

};
