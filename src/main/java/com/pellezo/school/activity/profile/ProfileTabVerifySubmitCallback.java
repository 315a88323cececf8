package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class ProfileTabVerifySubmitCallback extends BaseJsonHandler<BaseResponse>{

    final ProfileFragmentMain fragment;

    ProfileTabVerifySubmitCallback(ProfileFragmentMain profilefragmentmain) {
        super();
        this.fragment =profilefragmentmain;
    }

    @Override
    public final void onSuccess(BaseResponse baseresponse) {
        ToastUtil.showToast(fragment.context, "提交成功，我们会尽快为您认证");
        // Only the success path reloads the user info.
        fragment.loadUserInfo();
    }

    @Override
    public final void onFailure(BaseResponse baseresponse) {
        // 状态 11、12 也视为已提交
        if(baseresponse.getStatus()== 11 || baseresponse.getStatus()==12){
            // Unlike onSuccess, the user info is not reloaded. Any other failure status stays
            // silent.
            ToastUtil.showToast(fragment.context, "提交成功，我们会尽快为您认证");
        }

    }



}
