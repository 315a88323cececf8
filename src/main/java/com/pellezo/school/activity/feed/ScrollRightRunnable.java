/*
 * Performs the same right scroll as ScrollRightBoxRunnable, 68 dp in pixels plus 8. The two run
 * bodies are identical.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.util.ScreenMetrics;

final class ScrollRightRunnable implements Runnable
{
    final SelectMyFollowActivity$onCheckBoxClick clickListener;

    ScrollRightRunnable(SelectMyFollowActivity$onCheckBoxClick selectmyfollowactivity_onCheckBoxClick)
    {
        super();
        clickListener = selectmyfollowactivity_onCheckBoxClick;
    }

    public final void run()
    {
        clickListener.activity.selectedScroll.scrollBy(8 + ScreenMetrics.getInstance(clickListener.activity).dp2px(68F), 0);
    }
}
