package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every method is empty, so attaching this watcher has no effect on the text or the activity.
 */
final class DegreeNoOpTextWatcher implements TextWatcher
{
    final InputBasicInfoActivity activity;

    DegreeNoOpTextWatcher(InputBasicInfoActivity paramInputBasicInfoActivity)
    {
        this.activity = paramInputBasicInfoActivity;
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    @Override
    public final void afterTextChanged(Editable paramEditable)
    {
    }
}
