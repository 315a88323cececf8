/*
 * Runnable that rebinds the activity's current feed object to its detail view.
 */
package com.pellezo.school.activity.feed;

final class ReloadFeedTask implements Runnable {

    final FeedDetailActivity activity;


    ReloadFeedTask(final FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.detailView.bindFeed(activity.feed);
    }
}
