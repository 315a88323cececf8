/*
 * Raw-data callback passed second to takePicture; it ignores the data, so only the JPEG callback
 * stores the shot.
 */
package com.pellezo.school.camera;

import android.hardware.Camera;

final class RawPictureListener implements Camera.PictureCallback {

	final CameraActivity activity;

	RawPictureListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
	}

}
