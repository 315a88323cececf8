package com.pellezo.school.activity.feed;

import android.view.View;

/**
 * Hides the overlay letter text if it has been created.
 */
final class HideHeaderRunnable implements Runnable
{
    final SelectMyFollowActivity activity;

    private HideHeaderRunnable(SelectMyFollowActivity selectmyfollowactivity)
    {
        super();
        activity = selectmyfollowactivity;
    }

    /**
     * The byte argument is unused. It only reaches the private constructor.
     */
    HideHeaderRunnable(SelectMyFollowActivity selectmyfollowactivity, byte byte0)
    {
        this(selectmyfollowactivity);
    }

    public final void run()
    {
        if(activity.overlayText != null)
            activity.overlayText.setVisibility(View.GONE);
    }
}
