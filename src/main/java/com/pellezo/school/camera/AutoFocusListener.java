/*
 * Relays camera auto-focus results to a Handler as message codes. When setFocusStarting(true) has
 * been called, it first sends 10001. It then sends 10002 on success or 10003 on failure.
 */
package com.pellezo.school.camera;

import android.hardware.Camera;
import android.os.Handler;

public final class AutoFocusListener implements Camera.AutoFocusCallback {

	private boolean focusStarting = false;
	private Handler handler;

	public AutoFocusListener(final Handler handler) {
		this.handler = handler;
	}
	
	public final void setFocusStarting(final boolean focusStarting) {
		this.focusStarting = focusStarting;
	}
		
	@Override
	public final synchronized void onAutoFocus(final boolean success, final Camera camera) {
		if (focusStarting) {
			handler.sendEmptyMessage(10001);
		}
		if (success) {
			handler.sendEmptyMessage(10002);
		} else {
			handler.sendEmptyMessage(10003);
		}
	}
}
