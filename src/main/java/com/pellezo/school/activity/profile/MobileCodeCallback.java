/*
 * Handles the result of asking the server to send a verification code, and each outcome first
 * closes the loading dialog if it is showing. Only success starts the resend countdown and shows
 * the verify_text toast. After a failure, the code button is not put into its countdown here.
 */
package com.pellezo.school.activity.profile;

import android.text.TextUtils;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.SimpleResponse;
import com.pellezo.school.util.ToastUtil;

final class MobileCodeCallback extends BaseJsonHandler<SimpleResponse> {
    final MobileBindActivity outer;

    MobileCodeCallback(MobileBindActivity outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(SimpleResponse response) {
        if (outer.loadingDialog.isShowing()) {
            outer.loadingDialog.dismiss();
        }
        // 开始倒计时
        outer.startCountdown();
        ToastUtil.showToast(outer.getActivity2(), R.string.verify_text);
    }

    @Override
    public final void onStatusFail2(SimpleResponse response) {
        if (outer.loadingDialog.isShowing()) {
            outer.loadingDialog.dismiss();
        }
        // A null status-fail response shows nothing beyond the closed loading dialog.
        if (response != null)
            ToastUtil.showToast(outer.getActivity2(), String.valueOf(response.getMessage()));
    }

    @Override
    public final void onFailure2(Throwable error, final String content) {
        if (outer.loadingDialog.isShowing()) {
            outer.loadingDialog.dismiss();
        }
        // Failure text is shown only when it is non-empty and does not contain the server-error
        // string. Otherwise the generic network-error message is used.
        if (!TextUtils.isEmpty(content) &&
            !content.contains(outer.getString(R.string.server_error))) {
            ToastUtil.showToast(outer.getActivity2(), String.valueOf(content));
        } else
            ToastUtil.showToast(outer.getActivity2(), outer.getString(R.string.networkerror));
    }
}
