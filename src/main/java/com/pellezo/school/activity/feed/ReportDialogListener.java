/*
 * Handles the choice made in the feed detail screen's report-or-delete dialog. Choice 0 opens a
 * second dialog whose confirm button reports the feed and whose cancel button does nothing. Choice
 * 1 deletes the feed at once through the activity, with no confirmation step. Any other index is
 * ignored.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

import com.pellezo.school.R;
import com.pellezo.school.view.AlertDialogBuilder;

/**
 * 举报 or 删除对话框监听器
 */
final class ReportDialogListener implements DialogInterface.OnClickListener {
    final FeedDetailActivity activity;

    ReportDialogListener(final FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0://举报
            new AlertDialogBuilder(activity)
                    .setMessage(activity.getString(R.string.feed_report))
                    .setPositiveButton(activity.getString(R.string.btn_confirm),
                            new ReportConfirmListener(this))
                    .setNegativeButton(activity.getString(R.string.btn_cancel),
                            new ReportCancelListener(this)).show();
                break;

            case 1://删除
            activity.deleteFeed();
                break;

            default:
                break;
        }
    }
}
