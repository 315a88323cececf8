/*
 * Confirm button listener for the report dialog: it reaches the feed detail activity through the
 * owning ReportDialogListener and has its presenter report the current feed for the activity's
 * userId.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

/**
 * 对举报信息框 的确定按钮
 */
final class ReportConfirmListener implements DialogInterface.OnClickListener {
    final ReportDialogListener dialogListener;

    ReportConfirmListener(final ReportDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {
        dialogListener.activity.presenter.reportFeed(dialogListener.activity.userId, dialogListener.activity.feed
                .getFeedId());
    }
}
