package com.pellezo.school.camera;

/**
 * Runs uploadCardImage on its own thread so the caller does not block.
 */
final class DicmUploadThread extends Thread {

	final DicmActivity activity;

	DicmUploadThread(final DicmActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.uploadCardImage();
	}
}
