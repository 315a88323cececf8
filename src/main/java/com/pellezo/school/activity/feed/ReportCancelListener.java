/*
 * Cancel button listener for the report confirmation dialog; its onClick performs no action of its
 * own.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

/**
 * 对举报信息框 的取消按钮
 */
final class ReportCancelListener implements DialogInterface.OnClickListener {

    final ReportDialogListener dialogListener;

    ReportCancelListener(final ReportDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog,
            int which) {

    }
}
