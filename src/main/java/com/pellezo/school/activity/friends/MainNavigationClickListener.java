package com.pellezo.school.activity.friends;

import android.content.DialogInterface;

import com.pellezo.school.activity.MainActivity;

/**
 * 主页监听
 */
final class MainNavigationClickListener implements DialogInterface.OnClickListener {

    /**
     * Construct a new instance of this class
     */
    MainNavigationClickListener(final SearchFriendsActivity activity) {
        this.activity = activity;
    }

    /**
     * The activity that owns this event handler
     */
    final SearchFriendsActivity activity;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The main screen opens on tab "3", passed as a string, and then the dialog closes. The
        // button pressed does not matter.
        MainActivity.startWithTab(activity, String.valueOf(3));
        dialog.dismiss();
    }

}
