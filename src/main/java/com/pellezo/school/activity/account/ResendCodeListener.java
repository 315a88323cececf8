/*
 * Dialog button that retries the fast-login confirmation with the entered code. After closing the
 * dialog, it shows the loading dialog if it is hidden and calls initCallbacks. It then sends the
 * phone number (passed twice), the code text and "2" through PassportApi, with sendCodeCallback as
 * the handler.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

import com.pellezo.net.PassportApi;

final class ResendCodeListener implements DialogInterface.OnClickListener {
    final MobileBindVerifyActivity activity;

    ResendCodeListener(final MobileBindVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        if (!this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.show();
        }
        this.activity.initCallbacks();
        PassportApi.fastLoginConfirm(this.activity.phoneNumberExtra, this.activity.phoneNumberExtra, String.valueOf(this.activity.codeInput.getEditText().getText()), "2", this.activity.sendCodeCallback);
    }
}
