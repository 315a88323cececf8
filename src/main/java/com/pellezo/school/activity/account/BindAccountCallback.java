/*
 * Handles the reply to the account-bind request made from MobileBindVerifyActivity. On success it
 * copies the token, completion flag, mobile, pre-registration value and user id from the login
 * entity into AccountStore and preferences, and hands the token to ApiClient. It then sends the
 * user either to InputBasicInfoActivity or back to the main screen, and finishes the activity.
 * Status failures pick one of the activity's dialogs by status code and by the "from" and
 * "isThirdRegistered" intent extras, while transport failures become toasts. All three handlers
 * hide the activity's loading dialog.
 */
package com.pellezo.school.activity.account;

import android.content.Intent;
import android.text.TextUtils;

import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.LoginEntityResponse;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.view.AlertDialogBuilder;

final class BindAccountCallback extends BaseJsonHandler<LoginEntityResponse> {
    final MobileBindVerifyActivity activity;

    BindAccountCallback(final MobileBindVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final LoginEntityResponse loginEntityResponse) {
        // When the response or its data is missing, nothing is stored, and the navigation below
        // works from whatever AccountStore already holds.
        if (loginEntityResponse != null && loginEntityResponse.getLoginEntity().getData() != null) {
            if (loginEntityResponse.getLoginEntity().getData().getMyAccounts() != null) {
                AccountStore.setNeedSetPwd(loginEntityResponse.getLoginEntity().getData().getMyAccounts().getNeedSetPwd());
            }
            // isComplete values other than 0 and 1 leave the stored completion flag unchanged.
            switch (loginEntityResponse.getLoginEntity().getData().getIsComplete()) {
                case 0:
                    AccountStore.setComplete(false);
                    break;
                case 1:
                    AccountStore.setComplete(true);
                    break;
            }
            AccountStore.setToken(loginEntityResponse.getLoginEntity().getData().getToken());
            if (loginEntityResponse.getLoginEntity().getData().getMyAccounts() != null) {
                // String.valueOf turns a null mobile into the text "null", which is stored here as
                // an empty string. A mobile of 13800000000 is stored as "13800000000".
                AccountStore.setUserMobile(String.valueOf(loginEntityResponse.getLoginEntity().getData().getMyAccounts().getMobile()).equalsIgnoreCase("null") ? "" : String.valueOf(loginEntityResponse.getLoginEntity().getData().getMyAccounts().getMobile()));
            }
            AccountStore.setUserPreReg(String.valueOf(loginEntityResponse.getLoginEntity().getData().getPreReg()));
            if (loginEntityResponse.getLoginEntity().getData().getMyAccounts() != null) {
                // Unlike the AccountStore copy above, this preference receives the raw
                // String.valueOf result, so a null mobile is saved as "null".
                PrefsUtil.saveString("user_mobile", String.valueOf(loginEntityResponse.getLoginEntity().getData().getMyAccounts().getMobile()));
            }
            // Reads the token back from AccountStore, so ApiClient gets the value that was just
            // set.
            ApiClient.setToken(AccountStore.getToken());
            AccountStore.setUserId(loginEntityResponse.getLoginEntity().getData().getUserId());
        }
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        // Incomplete accounts go to basic-info input in a fresh task that clears the back stack.
        // Complete accounts are marked through markLoginV2 and routed through
        // MainActivity.restartMain.
        if (!AccountStore.isComplete()) {
            final Intent intent = new Intent(activity.getApplicationContext(), InputBasicInfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        else {
            AccountStore.markLoginV2();
            MainActivity.restartMain(activity);
        }
        // The verify activity is finished on both routes.
        this.activity.finish();
    }

    @Override
    public final void onStatusFail2(final LoginEntityResponse loginEntityResponse) {
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        if (loginEntityResponse != null) {
            // For status 509 the dialog depends on where the user came from. Without "from" equal
            // to "input_mobile", the account-exists dialog appears. From that screen, the
            // third-party-registered flag shows registeredDialog; otherwise bindDialog is shown.
            if (loginEntityResponse.getStatus() == 509) {
                if (this.activity.getIntent().getStringExtra("from") == null || !this.activity.getIntent().getStringExtra("from").equals("input_mobile")) {
                    if (!this.activity.accountExistsDialog.isShowing()) {
                        this.activity.accountExistsDialog.show();
                    }
                }
                else if (this.activity.getIntent().getBooleanExtra("isThirdRegistered", false)) {
                    if (this.activity.registeredDialog != null && !this.activity.registeredDialog.isShowing()) {
                        this.activity.registeredDialog.show();
                    }
                }
                else if (this.activity.bindDialog != null && !this.activity.bindDialog.isShowing()) {
                    this.activity.bindDialog.show();
                }
            }
            else if (loginEntityResponse.getStatus() == 213 || loginEntityResponse.getStatus() == 211) {
                if (this.activity.boundDialog != null && !this.activity.boundDialog.isShowing()) {
                    this.activity.boundDialog.show();
                }
            }
            else if ((loginEntityResponse.getStatus() == 511 || loginEntityResponse.getStatus() == 506) && !TextUtils.isEmpty(loginEntityResponse.getMessage())) {
                this.activity.extraDialog = new AlertDialogBuilder(this.activity.getActivity2()).setTitle(R.string.dialog_title).setMessage(loginEntityResponse.getMessage()).setPositiveButton(R.string.confirm, new BindErrorDialogListener(this)).create();
                this.activity.extraDialog.show();
            }
            else if (this.activity.emptyCodeDialog == null || !this.activity.emptyCodeDialog.isShowing()) {
                this.activity.emptyCodeDialog = new AlertDialogBuilder(this.activity.getActivity2()).setMessage(loginEntityResponse.getMessage()).setPositiveButton(R.string.confirm, new BindErrorAlertListener(this)).create();
                this.activity.emptyCodeDialog.show();
            }
        }
    }

    @Override
    public final void onFailure2(final Throwable t, final String content) {
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        // Empty content, or content containing the server_error string, gives the generic
        // network-error toast; any other content is toasted as it is.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this.activity.getActivity2(), this.activity.getString(R.string.networkerror));
        }
        else if (content.contains(this.activity.getString(R.string.server_error))) {
            ToastUtil.showToast(this.activity.getActivity2(), this.activity.getString(R.string.networkerror));
        }
        else {
            ToastUtil.showToast(this.activity.getActivity2(), String.valueOf(content));
        }
    }
}
