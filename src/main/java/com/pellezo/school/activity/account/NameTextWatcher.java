/*
 * Enables the report button on CompleteNameActivity only while the name field holds text; clearing
 * the field disables it again.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextUtils;

import com.pellezo.school.view.CharFilterWatcher;

/**
 supports:名称监听动作
 */
final class NameTextWatcher extends CharFilterWatcher
{
    final CompleteNameActivity activity;

    NameTextWatcher(CompleteNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Whitespace alone counts as text here.
        boolean hasText = !TextUtils.isEmpty(s.toString());
        this.activity.btnReport.setEnabled(hasText);
    }
}
