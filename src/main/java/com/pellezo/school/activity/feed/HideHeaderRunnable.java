/*
 * Hides the activity's overlayText view when run, and does nothing if that view is null. The
 * two-argument constructor just delegates to the one-argument one.
 */
package com.pellezo.school.activity.feed;

import android.view.View;

final class HideHeaderRunnable implements Runnable
{
    final SelectMyFollowActivity activity;

    private HideHeaderRunnable(SelectMyFollowActivity selectMyFollowActivity)
    {
        super();
        activity = selectMyFollowActivity;
    }

    HideHeaderRunnable(SelectMyFollowActivity selectMyFollowActivity, byte dummy)
    {
        this(selectMyFollowActivity);
    }

    public final void run()
    {
        if(activity.overlayText != null)
            activity.overlayText.setVisibility(View.GONE);
    }
}
