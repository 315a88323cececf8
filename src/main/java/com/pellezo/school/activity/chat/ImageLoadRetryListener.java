/*
 * Listener for the single retry that ChatImageLoadListener issues after a failed load. Each of the
 * four callbacks only calls f() on the activity's photo view attacher when it exists, so a failed
 * retry ends there.
 */
package com.pellezo.school.activity.chat;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * 图片加载重试监听
 *
 */
final class ImageLoadRetryListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    private final ChatImageLoadListener listener;

    ImageLoadRetryListener(ChatImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        if (listener.activity.photoViewAttacher != null) {
            listener.activity.photoViewAttacher.f();
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // 加载失败，通知图片查看的动画关闭
        if (listener.activity.photoViewAttacher != null) {
            listener.activity.photoViewAttacher.f();
        }
    }

    @Override
    public final void onLoadingComplete(String seed, View view, Bitmap loadedImage) {
        if (listener.activity.photoViewAttacher != null) {
            listener.activity.photoViewAttacher.f();
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        if (listener.activity.photoViewAttacher != null) {
            listener.activity.photoViewAttacher.f();
        }
    }

}
