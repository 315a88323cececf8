/*
 * Enables the next button only when the code field holds exactly four characters, checking again
 * after every edit. The before-change and on-change hooks do nothing.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class VerifyCodeWatcher implements TextWatcher {
    final MobileBindVerifyActivity activity;

    VerifyCodeWatcher(final MobileBindVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
        // The check reads the field itself rather than the editable argument. "123" disables the
        // button, "1234" enables it, and "12345" disables it again.
        if (!TextUtils.isEmpty(this.activity.codeInput.getEditText().getText()) && this.activity.codeInput.getEditText().getText().length() == 4) {
            this.activity.nextButton.setEnabled(true);
        }
        else {
            activity.nextButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
    }
}
