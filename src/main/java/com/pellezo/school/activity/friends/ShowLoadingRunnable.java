package com.pellezo.school.activity.friends;

import android.view.View;

/**
 * 显示进度
 */
final class ShowLoadingRunnable implements Runnable {

    /**
     * Construct a new instance of this class
     */
    ShowLoadingRunnable(final SchoolFriendsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 所属 Fragment
     */
    final SchoolFriendsFragment fragment;

    @Override
    public final void run() {
        // This only reveals the discovery dot; nothing here hides it again.
        fragment.discoveryDot.setVisibility(View.VISIBLE);
    }

}
