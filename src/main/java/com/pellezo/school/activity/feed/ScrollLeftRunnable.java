/*
 * Performs the same left scroll as ScrollLeftBoxRunnable, half of 68 dp plus 8 pixels. It reaches
 * selectedScroll through the activity directly.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.util.ScreenMetrics;

final class ScrollLeftRunnable implements Runnable
{
    final SelectMyFollowActivity activity;

    ScrollLeftRunnable(SelectMyFollowActivity selectMyFollowActivity) {
        super();
        activity = selectMyFollowActivity;
    }

    public void run() {
        activity.selectedScroll.scrollBy(-ScreenMetrics.getInstance(activity).dp2px(68.0F) / 2 - 8, 0);
    }
}
