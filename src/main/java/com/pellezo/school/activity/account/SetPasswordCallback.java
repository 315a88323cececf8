/*
 * Finishes the set-password flow once the server answers. Each outcome first hides the activity's
 * progress dialog if it is showing. Success shows a toast, sets the need-to-set-password value in
 * AccountStore to 0, and either returns to the settings caller with result 1 or opens
 * MobileLoginActivity. Failures are shown in the activity's message dialog.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.OperationResponse;
import com.pellezo.school.util.ToastUtil;

final class SetPasswordCallback extends BaseJsonHandler<OperationResponse> {
    final SetPasswordActivity activity;

    SetPasswordCallback(SetPasswordActivity activity, Activity hostActivity, boolean showProgress) {
        super(hostActivity, true);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(OperationResponse baseResponse) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        ToastUtil.showToast(activity.getActivity2(), "设置完成");
        AccountStore.setNeedSetPwd(0);
        // When the screen was opened from settings, the caller gets result code 1 and no login
        // screen is started.
        if (activity.isFromSetting) {
            activity.setResult(1);
            if (!activity.getActivity2().isFinishing()) {
                activity.finish();
                return;
            }
            return;
        }
        Intent intent = new Intent(activity, MobileLoginActivity.class);
        // An existing MobileLoginActivity in the task is reused and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        if (!activity.getActivity2().isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public final void onStatusFail2(OperationResponse operationResponse) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        if (operationResponse != null) {
            // Concatenating with an empty string makes a null message show as the text null.
            activity.showMessageDialog(operationResponse.getMessage() + "");
        }
    }

    @Override
    public final void onFailure2(Throwable th, String str) {
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // An empty error text, or one containing the server_error string, is replaced by the
        // general networkerror text; any other text is shown as given.
        if (TextUtils.isEmpty(str) || str.contains(activity.getString(R.string.server_error))) {
            activity.showMessageDialog(activity.getString(R.string.networkerror));
        } else {
            activity.showMessageDialog(str + "");
        }
    }
}
