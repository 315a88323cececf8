/*
 * Handles image-loader events for a RennShare created with shareType 2, and either turns the
 * downloaded image into a local JPEG or reports failure. A failed load, a cancelled load, a null
 * or recycled bitmap, and any exception while saving all end the same way: message 1000 goes to
 * the owner's handler, carrying the renn_imgfail text. A successful save points the owner's
 * imagePath at the new file and then calls dispatchShare, which uploads that file.
 */
package com.pellezo.school.share;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.util.ImageFileUtil;

import java.io.File;
import java.io.FileOutputStream;

final class ImageLoadCallback implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
	final RennShare owner;
	ImageLoadCallback(RennShare owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Message message = owner.handler.obtainMessage(1000);
		message.obj = JwApplication.getInstance().getResources().getString(R.string.renn_imgfail);
		message.sendToTarget();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A recycled bitmap can no longer be compressed, so it is treated like a missing one.
		if (loadedImage != null && !loadedImage.isRecycled()) {
			try {
				File file = ImageFileUtil.createImageFile(owner.activity);
				String filePath = file.getAbsolutePath();
				FileOutputStream fOut = new FileOutputStream(filePath);
				// Quality 100 writes the JPEG at the highest setting, so the upload keeps as much
				// of the loaded image as JPEG allows.
				loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.close();
				// This replaces the image location the share was built with, so case 2 in
				// dispatchShare opens the saved file and not the remote address.
				owner.imagePath = filePath;
				owner.dispatchShare();
			} catch (Exception e) {
				Message message = owner.handler.obtainMessage(1000);
				message.obj = JwApplication.getInstance().getResources().getString(R.string.renn_imgfail);
				message.sendToTarget();
				e.printStackTrace();
			}
		} else {
			Message message = owner.handler.obtainMessage(1000);
			message.obj = JwApplication.getInstance().getResources().getString(R.string.renn_imgfail);
			message.sendToTarget();
		}

	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		Message message = owner.handler.obtainMessage(1000);
		message.obj = JwApplication.getInstance().getResources().getString(R.string.renn_imgfail);
		message.sendToTarget();
	}

}
