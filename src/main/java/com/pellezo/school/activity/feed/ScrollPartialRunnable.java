/*
 * Scrolls selectedScroll right by two fifths of 68 dp, dividing by 5 before multiplying by 2. At
 * 136 px that is 136 / 5 = 27, times 2 = 54 px.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.util.ScreenMetrics;

final class ScrollPartialRunnable implements Runnable
{
    final SelectMyFollowActivity$onCheckBoxClick clickListener;

    ScrollPartialRunnable(SelectMyFollowActivity$onCheckBoxClick selectmyfollowactivity_onCheckBoxClick)
    {
        super();
        clickListener = selectmyfollowactivity_onCheckBoxClick;
    }

    public final void run()
    {
        clickListener.activity.selectedScroll.scrollBy(ScreenMetrics.getInstance(clickListener.activity).dp2px(68F) / 5 * 2, 0);
    }
}
