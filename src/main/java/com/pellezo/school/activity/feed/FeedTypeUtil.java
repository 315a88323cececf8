/*
 * Helpers for the feed list. One maps a server feed type to a FeedType code used as the view type.
 * The other presizes an image box and returns a listener that corrects the size once the bitmap
 * loads.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pellezo.school.R;
import com.pellezo.school.util.ViewUtils;

public final class FeedTypeUtil {

    public static int toViewType(int feedType) {
        int i = FeedType.NORMAL.value;
        // 20 maps to new school and 99 to the hot-feed title. Other values go to the inner switch:
        // 0 to 3 give normal, 4 to 7 give forward, 8 gives news and anything else gives normal.
        // Example: 6 returns 2.
        switch (feedType) {
            default:
                switch (feedType) {
                    default:
                        i = FeedType.NORMAL.value;
                        break;
                    case 0:
                    case 1:
                    case 2:
                        return FeedType.NORMAL.value;
                    case 3:
                        return FeedType.NORMAL.value;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        return FeedType.FORWARD.value;
                    case 8:
                        return FeedType.NEWS.value;
                }
                break;
            case 20:
                return FeedType.NEW_SCHOOL.value;
            case 99:
                return FeedType.HOTFEEDTITLE.value;
        }
        return i;
    }

    public static com.nostra13.universalimageloader.core.listener.ImageLoadingListener createImageLoader(Context context, ViewGroup parent, ImageView imageView, final int maxWidth, final int maxHeight) {
        com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoaderListener = new FeedImageLoadListener(context, parent, maxWidth, maxHeight, imageView);
        // The box is sized and greyed now, before loading starts, so it already has its full size
        // while the image is pending.
        ViewUtils.setViewSize(parent, maxWidth, maxHeight);
        parent.setBackgroundColor(context.getResources().getColor(R.color.grey_divide_line));
        ViewUtils.setImageSize(imageView, maxWidth, maxHeight, false);
        return imageLoaderListener;
    }

}
