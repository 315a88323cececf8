package com.pellezo.school.activity.profile;

import android.text.TextUtils;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.SimpleResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * Handles the reply to sending a verification code.
 */
final class MobileCodeCallback extends BaseJsonHandler {
    final MobileBindActivity$7 outer;

    MobileCodeCallback(MobileBindActivity$7 outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess(BaseResponse r) {
        if (outer.a.loadingDialog.isShowing()) {
            outer.a.loadingDialog.dismiss();
        }
        // 开始倒计时
        outer.a.startCountdown();
        ToastUtil.showToast(outer.a.getActivity2(), R.string.verify_text);
    }

    @Override
    public final void onStatusFail2(BaseResponse result) {
        SimpleResponse response = (SimpleResponse) result;
        if (outer.a.loadingDialog.isShowing()) {
            outer.a.loadingDialog.dismiss();
        }
        // A null response closes the dialog without any toast.
        if (response != null)
            ToastUtil.showToast(outer.a.getActivity2(), String.valueOf(response.getMessage()));
    }

    @Override
    public final void onFailure2(Throwable error, final String content) {
        if (outer.a.loadingDialog.isShowing()) {
            outer.a.loadingDialog.dismiss();
        }
        // Same rule as the bind reply: non-empty content without the server error text is shown as
        // is; anything else shows the network error.
        if (!TextUtils.isEmpty(content) &&
            !content.contains(outer.a.getString(R.string.server_error))) {
            ToastUtil.showToast(outer.a.getActivity2(), String.valueOf(content));
        } else
            ToastUtil.showToast(outer.a.getActivity2(), outer.a.getString(R.string.networkerror));
    }
}
