package com.pellezo.school.activity.message;

import android.app.Activity;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.MentionListResponse;
import com.pellezo.school.util.ToastUtil;

 /**
  * Fills AtListActivity's mentions and shows its progress view while the request runs.
  */
 final class AtListCallback extends BaseJsonHandler<MentionListResponse> {
    final AtListActivity activity;

    AtListCallback(AtListActivity atlistactivity, Activity activity, boolean flag) {
         super(activity, true);
        this.activity = atlistactivity;

    }

    @Override
    public final void onSuccess(MentionListResponse mentionlistresponse) {
        mentionlistresponse.getTotal();
        // The adapter reads activity.mentions on every call, so the new list is assigned before
        // notifying.
        activity.mentions = mentionlistresponse.getMentions();
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onStatusFailure(MentionListResponse baseresponse) {
         // Only status 100 shows the server's message. Other failure statuses show nothing.
         switch(baseresponse.getStatus())
        {
        case 100:
         ToastUtil.postToast(JwApplication.getInstance(), baseresponse.getMessage(), 0);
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
