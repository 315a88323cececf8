package com.pellezo.school.activity.chat;

import android.graphics.Bitmap;

/**
 * 图片加载重试监听
 *
 */
final class ImageLoadRetryListener implements com.b.a.b.f.a_2 {

    private final ChatImageLoadListener listener;

    ImageLoadRetryListener(ChatImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback makes the same call, and none starts another load, so the retry is the last
     * attempt whatever it returns.
     */
    @Override
    public final void c(String imageUri) {
        if (listener.activity.photoViewAttacher != null) {
            listener.activity.photoViewAttacher.f();
        }
    }

    @Override
    public final void b(String imageUri) {
        // 加载失败，通知图片查看的动画关闭
        if (listener.activity.photoViewAttacher != null) {
            listener.activity.photoViewAttacher.f();
        }
    }

    @Override
    public final void a(String seed, Bitmap loadedImage) {
        if (listener.activity.photoViewAttacher != null) {
            listener.activity.photoViewAttacher.f();
        }
    }

    @Override
    public final void a(String imageUri) {
        if (listener.activity.photoViewAttacher != null) {
            listener.activity.photoViewAttacher.f();
        }
    }

}
