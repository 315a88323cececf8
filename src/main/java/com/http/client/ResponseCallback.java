package com.http.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * loopj's response handler. Callbacks go to the Looper of the thread that created it; one made on
 * a thread without a Looper gets them on the request's own thread. loopj's own handler reaches the
 * callback through a weak reference only, so the answers are posted here, holding the callback
 * until they are handled: a callback that nothing else holds is not collected before its answer.
 */
public class ResponseCallback extends AsyncHttpResponseHandler {

	private final Handler poster = Looper.myLooper() == null ? null : new Handler();

	@Override
	protected void sendMessage(final Message msg) {
		if (poster == null || getUseSynchronousMode()) {
			handleMessage(msg);
		} else if (!Thread.currentThread().isInterrupted()) {
			poster.post(new Runnable() {
				@Override
				public void run() {
					handleMessage(msg);
				}
			});
		}
	}
}
