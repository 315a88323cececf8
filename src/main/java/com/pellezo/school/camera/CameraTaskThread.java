package com.pellezo.school.camera;

/**
 * Runs uploadCardImage on its own thread so the caller does not block.
 */
final class CameraTaskThread extends Thread {

	final CameraActivity activity;

	CameraTaskThread(final CameraActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.uploadCardImage();
	}
}
