/*
 * Runnable that selects position 1 in the detail list and then clears the activity's loading
 * state.
 */
package com.pellezo.school.activity.feed;

/**
 * 滚动到顶部
 */
final class ScrollToTopTask implements Runnable {

    final FeedDetailActivity activity;

    ScrollToTopTask(final FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setSelection(1);
        activity.setLoading(false);
    }
}
