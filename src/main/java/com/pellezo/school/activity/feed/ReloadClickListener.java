/*
 * Dialog button listener that closes the dialog and then asks the detail view to delete the feed.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

final class ReloadClickListener implements DialogInterface.OnClickListener {

    final FeedDetailNormalView view;
    
    ReloadClickListener(final FeedDetailNormalView feedDetailNormalView) {
        this.view = feedDetailNormalView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        view.deleteFeed();
    }
}
