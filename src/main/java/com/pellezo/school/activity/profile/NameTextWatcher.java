/*
 * Text watcher that calls EditNameActivity.limitNameLength after every change to the field. The
 * before-change and on-change hooks are empty and exist only because TextWatcher requires them.
 */
package com.pellezo.school.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

final class NameTextWatcher implements TextWatcher {
    final EditNameActivity activity;

    NameTextWatcher(EditNameActivity editNameActivity)
    {
        activity = editNameActivity;
    }
    @Override
    public final void afterTextChanged(Editable editable) {
        EditNameActivity.limitNameLength(activity);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int j, int k)
    {
    }
}
