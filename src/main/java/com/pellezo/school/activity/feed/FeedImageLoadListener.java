/*
 * Image-loading callback that sizes a feed picture's container and image view once the real bitmap
 * is known. The box starts at maxWidth by maxHeight. On failure the grey background stays and the
 * image is sized to that box. On success the background is cleared and the box is turned to match
 * the bitmap's orientation.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.pellezo.school.R;
import com.pellezo.school.util.ViewUtils;

public final class FeedImageLoadListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {

    private ViewGroup container;
    /**
     * The box size as passed in is never changed; a swap only passes the two values in reverse
     * order.
     */
    private int width, height;
    private Context context;
    private ImageView imageView;

    public FeedImageLoadListener(Context context, ViewGroup parent, int maxWidth, int maxHeight, ImageView imageView) {
        this.container = parent;
        this.width = maxWidth;
        this.height = maxHeight;
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        container.setBackgroundColor(context.getResources().getColor(R.color.grey_divide_line));
        ViewUtils.setImageSize(imageView, width, height, true);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        // Swap the box dimensions when the image orientation differs from the box orientation
        if (loadedImage.getWidth() - loadedImage.getHeight() > 0 && width - height < 0
                || loadedImage.getWidth() - loadedImage.getHeight() < 0 && width - height > 0) {
            ViewUtils.setViewSize(container, height, width);
            ViewUtils.setImageSize(imageView, height, width, false);
        } else {
            ViewUtils.setViewSize(container, width, height);
            ViewUtils.setImageSize(imageView, width, height, false);
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }
}
