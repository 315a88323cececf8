package com.pellezo.school.activity.chat;

import android.graphics.Bitmap;

import com.b.a.b.f_2;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.Logger;

import java.io.File;
import java.io.FileInputStream;

/**
 * 下载图片回调
 * 
 */
final class ChatImageLoadListener implements com.b.a.b.f.a_2 {

	final ChatImageActivity activity;

	ChatImageLoadListener(ChatImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void c(String imageUri) {
	}

	@Override
	public final void a(String seed) {

	}

	@Override
	public final void a(String imageUri, Bitmap loadedImage) {
		// Results that arrive after the activity starts finishing are dropped.
		if (!activity.isFinishing()) {
			if (activity.picImageView != null) {
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}
				if (activity.photoViewAttacher != null) {
					activity.photoViewAttacher.f();
					// For a GIF the loaded bitmap is not used. The file is read again from the
					// disk cache by its cache key and decoded by a separate helper.
					if (imageUri.contains(".gif")) {
						File file = f_2.a().b().a(ImageFileUtil.getCacheKey(imageUri));
						try {
							activity.liaoHelper = new com.ant.liao.b_2(new FileInputStream(file), activity);
							activity.liaoHelper.start();
						} catch (Exception e) {
							// A missing or unreadable cache file ends up here. It is only logged,
							// and no animation starts.
							Logger.debugThrowable("ChatImageActivity", "gif decode exception", e);
						}
					}
				}
			}
		}
	}

	/**
	 * Failure triggers exactly one reload, of activity.path rather than imageUri. The retry
	 * listener never reloads, so a load cannot loop.
	 */
	@Override
	public final void b(String imageUri) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		// 加载失败时重新加载一次
		f_2.a().a(activity.path, activity.picImageView, ImageOptions.chatPicOptions, new ImageLoadRetryListener(this));
	}
}
