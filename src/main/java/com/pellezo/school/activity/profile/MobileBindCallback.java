/*
 * Handles the result of the mobile binding request, and every outcome first closes the loading
 * dialog if it is showing. On success the bound mobile number is saved to the account store with
 * any returned user id and token, and the screen closes. Failures show a message and keep the
 * screen open.
 */
package com.pellezo.school.activity.profile;

import android.text.TextUtils;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.MobileBindResponse;
import com.pellezo.school.util.ToastUtil;

final class MobileBindCallback extends BaseJsonHandler<MobileBindResponse> {

    final MobileBindActivity outer;

    MobileBindCallback(MobileBindActivity outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(MobileBindResponse response) {
        if (outer.loadingDialog.isShowing()) {
            outer.loadingDialog.dismiss();
        }
        if (response != null) {
            AccountStore.setUserMobile(outer.mobile);
            // Empty user id or token values are skipped, so they never replace the stored ones.
            if (!TextUtils.isEmpty(response.getUserId())) {
                AccountStore.setUserId(response.getUserId());
            }
            if (!TextUtils.isEmpty(response.getToken())) {
                AccountStore.setToken(response.getToken());
            }
            ToastUtil.showToast(outer.getActivity2(), "绑定完成");
            outer.finish();
        } else {
            // A null response is reported as an account error, and the screen stays open for a
            // retry.
            ToastUtil.showToast(outer.getActivity2(), String.valueOf("账号异常，请重试"));
        }
    }

    @Override
    public final void onStatusFail2(MobileBindResponse response) {
        if (outer.loadingDialog.isShowing()) {
            outer.loadingDialog.dismiss();
        }
        if (response != null)
            ToastUtil.showToast(outer.getActivity2(), String.valueOf(response.getMessage()));
    }

    @Override
    public final void onFailure2(Throwable error, String content) {
        if (outer.loadingDialog.isShowing()) {
            outer.loadingDialog.dismiss();
        }
        // A non-empty failure text is shown as is unless it contains the server-error string. In
        // that case, and when the text is empty, the generic network-error message is shown
        // instead.
        if (!TextUtils.isEmpty(content) &&
            !content.contains(outer.getString(R.string.server_error))) {
            ToastUtil.showToast(outer.getActivity2(), String.valueOf(content));
        } else
            ToastUtil.showToast(outer.getActivity2(), outer.getString(R.string.networkerror));
    }
}
