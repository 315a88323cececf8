/*
 * JPEG callback of CameraActivity.capture: it saves the shot, records its path in the activity,
 * shows it in previewLayout and stops the preview. If saveImage returns null, the activity closes
 * instead.
 */
package com.pellezo.school.camera;

import android.hardware.Camera;
import android.view.View;

import com.pellezo.school.util.ImageFileUtil;

import java.io.File;

final class SavePictureListener implements Camera.PictureCallback {

	final CameraActivity activity;

	SavePictureListener(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		// Camera delivers this callback on the looper of the thread that opened it, here the UI
		// thread in surfaceCreated, so views can be touched directly.
		File photoFile = ImageFileUtil.saveImage(activity, data, 1024, 1024);
		if (photoFile != null) {
			activity.imagePath = photoFile.getAbsolutePath();
			activity.showPicture(activity.imagePath);
			activity.previewLayout.setVisibility(View.VISIBLE);
			activity.camera.stopPreview();
		} else {
			activity.finish();
		}
	}

}
