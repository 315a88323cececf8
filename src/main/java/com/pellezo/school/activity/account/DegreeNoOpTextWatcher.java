/*
 * A TextWatcher whose three callbacks all do nothing, so attaching it to a field changes neither
 * the text nor any form state.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextWatcher;

final class DegreeNoOpTextWatcher implements TextWatcher
{
    final InputBasicInfoActivity activity;

    DegreeNoOpTextWatcher(InputBasicInfoActivity inputBasicInfoActivity)
    {
        this.activity = inputBasicInfoActivity;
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
    }
}
