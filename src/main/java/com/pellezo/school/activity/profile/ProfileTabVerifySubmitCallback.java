/*
 * Handles the reply to a verification submission from ProfileFragmentMain by showing a fixed
 * confirmation toast; only the success path reloads the user info.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class ProfileTabVerifySubmitCallback extends BaseJsonHandler<BaseResponse>{

    final ProfileFragmentMain fragment;

    ProfileTabVerifySubmitCallback(ProfileFragmentMain profileFragmentMain) {
        super();
        this.fragment =profileFragmentMain;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        ToastUtil.showToast(fragment.context, "提交成功，我们会尽快为您认证");
        fragment.loadUserInfo();
    }

    @Override
    public final void onFailure(BaseResponse response) {
        // 状态 11、12 也视为已提交
        if(response.getStatus()== 11 || response.getStatus()==12){
            // Any failure status other than these two shows nothing.
            ToastUtil.showToast(fragment.context, "提交成功，我们会尽快为您认证");
        }

    }



}
