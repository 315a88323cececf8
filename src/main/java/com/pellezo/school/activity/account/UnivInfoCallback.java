/*
 * Stores the full university list from the response in CompleteNameActivity.schools and clears its
 * loading flag on every outcome. A toast reports completion, the server's message, or a network
 * error.
 */
package com.pellezo.school.activity.account;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UnivallResponse;
import com.pellezo.school.util.ToastUtil;

/**
 supports:实现接口请求回调类
 */
final class UnivInfoCallback extends BaseJsonHandler<UnivallResponse>
{
    final CompleteNameActivity activity;

    UnivInfoCallback(CompleteNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(UnivallResponse resp)
    {
        // The activity's list is replaced by the response's list, not merged into it.
        this.activity.schools = resp.getUnivAll();
        ToastUtil.showToast(this.activity, "学校信息获取完成");
        this.activity.loading = false;
    }

    @Override
    public final void onStatusFail2(UnivallResponse resp)
    {
        ToastUtil.showToast(this.activity, resp.getMessage() + "");
        this.activity.loading = false;
    }

    @Override
    public final void onFailure2(Throwable th, String cont)
    {
        ToastUtil.showToast(this.activity, "网络异常，请重试");
        this.activity.loading = false;
    }
}
