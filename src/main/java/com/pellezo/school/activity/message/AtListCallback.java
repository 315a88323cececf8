/*
 * Handles the mention-list response for AtListActivity. The activity's progress view is shown
 * while the request runs and hidden when it ends. On success the activity's mention list is
 * replaced and its adapter refreshed. A failure with status 100 posts the server's message as a
 * toast, and other failure statuses are ignored.
 */
package com.pellezo.school.activity.message;

import android.app.Activity;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.MentionListResponse;
import com.pellezo.school.util.ToastUtil;

 final class AtListCallback extends BaseJsonHandler<MentionListResponse> {
    final AtListActivity activity;

    AtListCallback(AtListActivity atListActivity, Activity activity, boolean flag) {
         super(activity, true);
        this.activity = atListActivity;

    }

    @Override
    public final void onSuccess(MentionListResponse response) {
        response.getTotal();
        // The list is replaced rather than appended, so entries from an earlier response are
        // dropped.
        activity.mentions = response.getMentions();
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onStatusFailure(MentionListResponse response) {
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
