/*
 * Dialog button listener that only dismisses the dialog; the FeedDetailNormalView it holds is not
 * used in onClick.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

    final FeedDetailNormalView view;

    DismissClickListener(final FeedDetailNormalView feedDetailNormalView) {
        this.view = feedDetailNormalView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
