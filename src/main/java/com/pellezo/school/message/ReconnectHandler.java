/*
 * Android Handler that runs on the looper it was given. It answers message code 10101 by asking
 * the ConnectionManager singleton to reconnect and ignores every other code.
 */
package com.pellezo.school.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pellezo.school.JwApplication;

final class ReconnectHandler extends Handler {
	
	final HeartbeatManager manager;

	ReconnectHandler(HeartbeatManager heartbeatManager, Looper looper) {
		super(looper);
		manager = heartbeatManager;
	}
	
	@Override
	public final void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 10101:
			ConnectionManager.getInstance().reconnect(JwApplication.getInstance());
			break;
		default:
			break;
		}
	}

}
