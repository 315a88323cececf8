/*
 * Handles the result of a verification submission. Success shows a submitted toast and requests
 * the profile again. A status failure with code 11 or 12 shows the same toast without reloading,
 * and any other status shows nothing.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class VerifySubmitCallback extends BaseJsonHandler<BaseResponse> {
    final MyProfileFragment fragment;

    VerifySubmitCallback(MyProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        ToastUtil.showToast(fragment.context, "提交成功，我们会尽快为您认证");
        MyProfileFragment.requestProfileInfo(fragment);
    }

    @Override
    public final void onStatusFail2(BaseResponse response) {
        if (response.getStatus() == 11 || response.getStatus() == 12) {
            ToastUtil.showToast(fragment.context, "提交成功，我们会尽快为您认证");
        }
    }
}
