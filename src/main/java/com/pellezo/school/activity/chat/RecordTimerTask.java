/*
 * Runs on the Timer's thread once a second and only posts code 2, leaving the recording UI update
 * to ChatHandler.
 */
package com.pellezo.school.activity.chat;

import java.util.TimerTask;

final class RecordTimerTask extends TimerTask {
	
	final ChatHandler chatHandler;
	
	RecordTimerTask(final ChatHandler handler) {
		this.chatHandler = handler;
	}

	@Override
	public void run() {
		chatHandler.activity.handler.sendEmptyMessage(2);
	}
}
