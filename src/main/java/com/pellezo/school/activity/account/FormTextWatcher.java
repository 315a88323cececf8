/*
 * Keeps the next button in step with the form: after any edit it re-checks the name, school, major
 * and time fields and enables the button only when none of them is empty.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class FormTextWatcher implements TextWatcher
{
    final InputBasicInfoActivity activity;

    FormTextWatcher(InputBasicInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // All four fields are read each time, not just the edited one, so one watcher can serve
        // every field; name and school filled but time empty leaves the button disabled.
        if ((TextUtils.isEmpty(this.activity.nameEdit.getText().toString())) ||
                (TextUtils.isEmpty(this.activity.schoolEdit.getText().toString())) ||
                (TextUtils.isEmpty(this.activity.majorEdit.getText().toString())) ||
                (TextUtils.isEmpty(this.activity.timeEdit.getText().toString())))
        {
            this.activity.nextButton.setEnabled(false);
            return;
        }
        this.activity.nextButton.setEnabled(true);
    }
}
