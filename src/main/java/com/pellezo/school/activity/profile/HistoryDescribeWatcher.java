/*
 * Keeps the history description to at most 140 characters and shows its current length in
 * describeNumView through the describe_num string.
 */
package com.pellezo.school.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

import com.pellezo.school.R;

final class HistoryDescribeWatcher implements TextWatcher {
    final EditHistoryBaseActivity activity;

    HistoryDescribeWatcher(EditHistoryBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence cs, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence cs, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable edit) {
        if (edit.toString().length() <= 140) {
            this.activity.describeNumView.setText(this.activity.getString(R.string.describe_num, new Object[] { Integer.valueOf(edit.toString()
                    .length()) }));
        } else {
            this.activity.describeNumView.setText(this.activity.getString(R.string.describe_num, new Object[] { Integer.valueOf(140) }));
            // Truncating with setText fires this watcher again. Pasting 150 characters first shows
            // 140, then the second pass sees length 140 and takes the first branch.
            this.activity.describeEdit.setText(this.activity.describeEdit.getText().toString().subSequence(0, 140));
        }
    }
}
