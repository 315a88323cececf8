/*
 * Shows the job description's length in describeCountView through the text_num string, with the
 * shown count capped at 140.
 */
package com.pellezo.school.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

import com.pellezo.school.R;

final class JobDescribeWatcher implements TextWatcher {
    final EditJobDescribeActivity activity;

    JobDescribeWatcher(EditJobDescribeActivity activity) {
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
            this.activity.describeCountView.setText(this.activity.getString(R.string.text_num, new Object[] { Integer.valueOf(edit.toString()
                    .length()) }));
        } else {
            // Above 140 the counter stays at 140, so 150 typed characters still show 140, and the
            // text itself is not shortened here.
            this.activity.describeCountView.setText(this.activity.getString(R.string.text_num, new Object[]{Integer.valueOf(140)}));
        }
    }
}
