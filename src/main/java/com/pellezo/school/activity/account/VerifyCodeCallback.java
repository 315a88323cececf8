/*
 * Handles the reply to a verification-code send started by SendVerifyCodeClickListener, and
 * reaches the activity through that listener's activity field. Success shows the verify_text toast
 * and starts the activity's countdown. A status failure toasts the server message, and a transport
 * failure toasts either the generic network error or the raw content.
 */
package com.pellezo.school.activity.account;

import android.text.TextUtils;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.PlainResponse;
import com.pellezo.school.util.ToastUtil;

final class VerifyCodeCallback extends BaseJsonHandler<PlainResponse> {
    final SendVerifyCodeClickListener owner;

    VerifyCodeCallback(final SendVerifyCodeClickListener sendCodeHolder) {
        owner = sendCodeHolder;
    }

    @Override
    public final void onSuccess(final PlainResponse baseResponse) {
        ToastUtil.showToast(owner.activity.getActivity2(), R.string.verify_text);
        // The countdown starts only here, so a failed send leaves it untouched.
        owner.activity.startCountdown();
    }

    @Override
    public final void onStatusFail2(final PlainResponse plainResponse) {
        // A null response shows nothing. String.valueOf turns a null message into the text "null".
        if (plainResponse != null) {
            ToastUtil.showToast(owner.activity.getActivity2(), String.valueOf(plainResponse.getMessage()));
        }
    }

    @Override
    public final void onFailure2(final Throwable t, final String content) {
        // Empty content, and content containing the server_error string, both map to the
        // network-error message. Anything else is shown as it is; for example, a body "timeout"
        // appears as "timeout".
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(owner.activity.getActivity2(), owner.activity.getString(R.string.networkerror));
        }
        else if (content.contains(owner.activity.getString(R.string.server_error))) {
            ToastUtil.showToast(owner.activity.getActivity2(), owner.activity.getString(R.string.networkerror));
        }
        else {
            ToastUtil.showToast(owner.activity.getActivity2(), String.valueOf(content));
        }
    }
}
