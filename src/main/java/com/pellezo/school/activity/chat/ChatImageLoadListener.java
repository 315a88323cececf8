/*
 * Reacts to Universal Image Loader callbacks for the chat image viewer, reading and writing fields
 * of the ChatImageActivity it was built with. On success it dismisses the progress dialog and
 * calls f() on the photo view attacher. For URIs containing ".gif" it also starts a frame decoder
 * over the disk-cached file. On failure it dismisses the dialog and retries the display once
 * through ImageLoadRetryListener.
 */
package com.pellezo.school.activity.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.Logger;

import java.io.File;
import java.io.FileInputStream;

/**
 * 下载图片回调
 * 
 */
final class ChatImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

	final ChatImageActivity activity;

	ChatImageLoadListener(ChatImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public final void onLoadingCancelled(String seed, View view) {

	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// All work is skipped once the activity is finishing, so a late callback does not touch
		// the dialog or views of a closing screen.
		if (!activity.isFinishing()) {
			if (activity.picImageView != null) {
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				if (activity.photoViewAttacher != null) {
					activity.photoViewAttacher.f();
					// This is a plain substring test, so any URI with ".gif" anywhere in it, such
					// as ".../a.gif?x=1", takes this path.
					if (imageUri.contains(".gif")) {
						// The file is found in the loader's disk cache under
						// ImageFileUtil.getCacheKey(imageUri); if opening or decoding it throws,
						// the error is only logged.
						File file = ImageLoader.getInstance().getDiskCache().get(ImageFileUtil.getCacheKey(imageUri));
						try {
							activity.liaoHelper = new com.ant.liao.b_2(new FileInputStream(file), activity);
							activity.liaoHelper.start();
						} catch (Exception e) {
							Logger.debugThrowable("ChatImageActivity", "gif decode exception", e);
						}
					}
				}
			}
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// 加载失败时重新加载一次
		ImageLoader.getInstance().displayImage(activity.path, activity.picImageView, ImageOptions.chatPicOptions, new ImageLoadRetryListener(this));
	}
}
