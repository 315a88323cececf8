/*
 * Dialog button listener that closes the dialog and then asks the detail view to report the feed.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

final class RefreshClickListener implements DialogInterface.OnClickListener {

    RefreshClickListener(final FeedDetailNormalView feedDetailNormalView) {
        this.view = feedDetailNormalView;
    }

    final FeedDetailNormalView view;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        view.reportFeed();

    }
}
