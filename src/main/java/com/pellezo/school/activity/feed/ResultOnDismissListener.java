/*
 * Sets result code 1213, with no result data, on the feed detail activity each time the dialog is
 * dismissed.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

/**
 * dialog关闭时设置返回码1213
 */
final class ResultOnDismissListener implements DialogInterface.OnDismissListener {
    final FeedDetailActivity activity;

    ResultOnDismissListener(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.setResult(1213);
    }
}
