/*
 * Handles the report request for the detail view. When the request starts, it dismisses the report
 * dialog if it is open. Every outcome shows a toast and hides the progress indicator through
 * initModelClass. Success shows the fixed success text; failures show the server message or the
 * error content and then defer to the base handler.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;

//举报的任务
final class ReportCallback extends BaseJsonHandler<BaseResponse> {
    

    final FeedDetailNormalView owner;

    ReportCallback(FeedDetailNormalView view, Activity activity,
            boolean hideErrorTip) {
        super(activity, true);
        owner = view;
    }

    @Override
    public void onStart() {
        // The null and isShowing checks let this run whether the dialog was never created, is
        // already closed, or is still on screen.
        if (owner.reportDialog != null
                && owner.reportDialog.isShowing()) {
            owner.reportDialog.dismiss();
        }
        super.onStart();
    }

    @Override
    public void onSuccess(BaseResponse response) {
        Logger.debug("report success");
        ToastUtil.showToast(owner.getActivity2(),
                owner.getString(R.string.feed_report_success));
        initModelClass();

    }

    @Override
    public void onStatusFail2(BaseResponse resp) {
        ToastUtil.showToast(owner.getActivity2(),
                resp.getMessage());
        initModelClass();
        super.onStatusFail2(resp);
    }


    @Override
    public void onFailure2(Throwable error, String content) {
        ToastUtil.showToast(owner.getActivity2(),
                content);
        initModelClass();
        super.onFailure2(error, content);
    }

    private void initModelClass() {
        owner.setProgressBarIndeterminateVisibility(false);
    }
}
