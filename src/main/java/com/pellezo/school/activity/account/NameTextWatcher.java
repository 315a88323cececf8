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

    NameTextWatcher(CompleteNameActivity paramCompleteNameActivity)
    {
        this.activity = paramCompleteNameActivity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable)
    {
        // Whitespace-only text counts as non-empty, so it still enables the next button.
        boolean bool = !TextUtils.isEmpty(paramEditable.toString());
        this.activity.btnReport.setEnabled(bool);
    }
}
