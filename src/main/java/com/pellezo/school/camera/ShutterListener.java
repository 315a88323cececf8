/*
 * Shutter callback passed first to takePicture; its onShutter does nothing.
 */
package com.pellezo.school.camera;

import android.hardware.Camera;

final class ShutterListener implements Camera.ShutterCallback {

	final CameraActivity activity;

	ShutterListener(CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onShutter() {
	}

}
