/*
 * Refreshes the chat list whenever any message arrives, ignoring the message's content.
 */
package com.pellezo.school.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程刷新聊天列表
 */
final class UpdateHandler extends Handler {

	final ChatMsgViewAdapter adapter;

	UpdateHandler(ChatMsgViewAdapter adapter) {
		// Binding to the main looper lets other threads post here, because notifyDataSetChanged
		// must run on the UI thread.
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		adapter.notifyDataSetChanged();
	}
}
