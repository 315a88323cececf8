/*
 * Handles the server's check of the current password typed into MainSettingActivity's check
 * dialog. A correct password opens SetPasswordActivity with the typed text and closes the dialog,
 * while a wrong one shows the owner's wrongPasswordDialog. An error shows the server's message as
 * a toast and closes the check dialog if it is still up, then runs the base error handling.
 */
package com.pellezo.school.activity.settings;

import android.app.Activity;
import android.widget.EditText;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.activity.account.SetPasswordActivity;
import com.pellezo.school.model.response.CorrectResponse;
import com.pellezo.school.util.ToastUtil;

final class PasswordValidateCallback extends BaseJsonHandler<CorrectResponse> {
    private final EditText passwordText;
    final MainSettingActivity owner;

    PasswordValidateCallback(MainSettingActivity owner, Activity activity, boolean showLoading, EditText editText) {
        // The loading flag passed to the superclass is always true; showLoading is ignored.
        super(activity, true);
        this.owner = owner;
        this.passwordText = editText;
    }

    @Override
    public final void onSuccess(CorrectResponse baseResponse) {
        if (baseResponse.isCorrect()) {
            // Started before the dismiss, because dismissing clears this EditText through
            // ClearTextOnDismissListener and the typed password would then be gone.
            SetPasswordActivity.start(this.owner, this.passwordText.getText().toString(), true);
            this.owner.passwordCheckDialog.dismiss();
        } else if (!this.owner.isFinishing() && null != this.owner.wrongPasswordDialog && !this.owner.wrongPasswordDialog.isShowing()) {
            this.owner.wrongPasswordDialog.show();
        }
    }

    @Override
    public final void onError(CorrectResponse correctResponse) {
        ToastUtil.showToast(this.owner.getApplicationContext(), correctResponse.getMessage());
        if (!this.owner.isFinishing() && null != this.owner.passwordCheckDialog && this.owner.passwordCheckDialog.isShowing()) {
            this.owner.passwordCheckDialog.dismiss();
        }
        super.onError(correctResponse);
    }
}
