/*
 * Handles the like-user list response for LikeListActivity. The activity's progress view is shown
 * while the request runs and hidden when it ends. On success the activity's user list is replaced
 * and its adapter refreshed. A failure with status 100 posts the server's message as a toast, and
 * other failure statuses are ignored.
 */
package com.pellezo.school.activity.message;

import android.app.Activity;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.LikeUserListResponse;
import com.pellezo.school.util.ToastUtil;

 final class LikeListCallback extends BaseJsonHandler<LikeUserListResponse> {
    final LikeListActivity activity;

    LikeListCallback(LikeListActivity likeListActivity, Activity activity, boolean flag) {
         super(activity, true);
        this.activity = likeListActivity;

    }

    @Override
    public final void onSuccess(LikeUserListResponse response) {
        response.getTotal();
        // The whole list is replaced, so users from an earlier response are dropped.
        activity.users = response.getUsers();
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onStatusFailure(LikeUserListResponse response) {
       switch(response.getStatus())
        {
        case 100:

            ToastUtil.postToast(JwApplication.getInstance(), response.getMessage(), 0);
            return;

        default:
            return;
        }
    }

    @Override
    public final void onStart() {
         activity.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFinish() {
        activity.progressView.setVisibility(View.GONE);
    }
}
