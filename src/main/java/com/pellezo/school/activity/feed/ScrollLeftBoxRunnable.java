/*
 * Scrolls the selectedScroll view left by half of 68 dp in pixels, plus 8 more pixels. For
 * example, if 68 dp is 136 px, it scrolls by -136/2 - 8 = -76 px.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.util.ScreenMetrics;

final class ScrollLeftBoxRunnable implements Runnable
{
    final SelectMyFollowActivity$onCheckBoxClick clickListener;

    ScrollLeftBoxRunnable(SelectMyFollowActivity$onCheckBoxClick selectmyfollowactivity_onCheckBoxClick)
    {
        super();
        clickListener = selectmyfollowactivity_onCheckBoxClick;
    }

    public final void run()
    {
        clickListener.activity.selectedScroll.scrollBy(-ScreenMetrics.getInstance(clickListener.activity).dp2px(68F) / 2 - 8, 0);
    }
}
