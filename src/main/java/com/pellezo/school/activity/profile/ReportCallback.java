package com.pellezo.school.activity.profile;

import android.support.v4.app.Fragment;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;

/**
 * @exclude
 * @name ReportCallback 请求被接收的回调
 */
 final class ReportCallback extends BaseJsonHandler<BaseResponse> {
    final OtherPeopleProfileFragment fragment;
/**
 * @name ReportCallback 接收到报告请求的时候的callback
 * @param otherPeopleProfileFragment OtherPeopleProfileFragment 别人的个人档案
 * @param activity Fragment
 * @param flag boolean 异步
 */
	ReportCallback(OtherPeopleProfileFragment otherPeopleProfileFragment,Fragment activity,boolean flag){
		// The superclass is built with true regardless of the flag argument.
		super(activity,true);
		this.fragment = otherPeopleProfileFragment;
	}
    /**
     * 请求成功
     */
    @Override
    public final void onSuccess(BaseResponse response) {
        Logger.debug("report success");
        // Success only shows a toast. The response body is not read.
        ToastUtil.showToast(fragment.getActivity(),fragment.getString(R.string.feed_report_success));

    }

    /**
     * 请求失败
     * @param throwable 异常信息
     * @param s 错误信息
     */
    @Override
    public final void onError(Throwable throwable, String s) {
        // Show the error text to the user first, then let the superclass run its own handling.
        ToastUtil.showToast(fragment.getActivity(),s);
        super.onError(throwable, s);
    }

    /**
     * 请求失败
     * @param response 基本响应
     */
	@Override
	public final void onFailure(BaseResponse response) {
		// The server's message is shown as is, before the superclass failure handling.
		ToastUtil.showToast(fragment.getActivity(),response.getMessage());
		super.onFailure(response);
	}

}
