/*
 * Background loop that, while running and not paused, takes the next frame from
 * activity.liaoHelper, posts an empty message to activity.handler and sleeps for that frame's b
 * value. The loop exits as soon as no frame or no handler is available.
 */
package com.pellezo.school.activity.chat;

import android.os.Message;
import android.os.SystemClock;

/**
 * 线程
 * GIF播放
 * 
 */
public final class GifPlayerThread extends Thread {
	private boolean running;
	private boolean paused;
	private ChatImageActivity activity;

	public GifPlayerThread(ChatImageActivity activity) {
		super();
		this.running = true;
		this.paused = false;
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (activity.liaoHelper != null) {
			while (running) {
				if (!paused) {
					com.ant.liao.c_2 frame = activity.liaoHelper.e();
					if (frame != null) {
						long sp = frame.b;
						if (activity.handler != null) {
							Message m = activity.handler.obtainMessage();
							activity.handler.sendMessage(m);
							// The wait is never below 100 ms: a b of 40 waits 100 ms, while a b of
							// 250 waits 250 ms.
							SystemClock.sleep(Math.max(sp, 100));
						} else {
							break;
						}
					} else {
						break;
					}
				} else {
					SystemClock.sleep(100);
				}
			}
		}
	}

	/**
	 * The argument is ignored; any call ends the loop once the current iteration finishes.
	 */
	public final void stopPlaying(boolean stop) {
		running = false;
	}

	/**
	 * Only a thread still in State.NEW is started, so repeated calls are ignored instead of
	 * throwing IllegalThreadStateException.
	 */
	@Override
	public final synchronized void start() {
		if (getState() == State.NEW) {
			super.start();
		}
	}

}
