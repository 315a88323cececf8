package com.pellezo.school.activity.friends;

/**
 * 延迟刷新新人数量
 */
final class RefreshFriendsRunnable implements Runnable {

    /**
     * Construct a new instance of this class
     */
    RefreshFriendsRunnable(final SchoolFriendsCallback callback) {
        this.callback = callback;
    }

    /**
     * The callback that owns this runnable
     */
    final SchoolFriendsCallback callback;

    @Override
    public final void run() {
        // This runs 500 ms after the first unfiltered page is cached, reloading the new-people
        // count through the callback's fragment.
        callback.fragment.loadRefreshCount();
    }

}
