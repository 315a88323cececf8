/*
 * Handles the response to forwarding a feed from FeedForwardActivity. On success it toasts, stores
 * the new forward count through FeedDao and calls PrefsUtil.update. It then returns the count,
 * feed id and returned feed as the activity result and finishes. Failed statuses toast by code,
 * except 130, which deletes the local feed and calls onForwardRejected. Failure paths and
 * onFinish2 re-enable the push button.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.ForwardFeedResponse;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;

/**
 * 转发分享
 *
 */
final class ForwardCallback extends BaseJsonHandler<ForwardFeedResponse> {
    final FeedForwardActivity activity;
    
    ForwardCallback(final FeedForwardActivity forwardActivity, final Activity activity, final boolean b) {
        super(activity, false);
        this.activity = forwardActivity;
    }
    
    @Override
    public final void onSuccess(final ForwardFeedResponse resp) {
        ToastUtil.postToast(this.activity.getApplicationContext(), this.activity.getString(R.string.forward_success), 0);
        // The local forward count for this user and feed is overwritten with the server total
        // before the result is built.
        FeedDao.updateFwCount(this.activity.getApplicationContext(), this.activity.userId, 
                this.activity.feed.getFeedId(), resp.getForwardTotal());
        PrefsUtil.update();
        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putInt("forwardTotal", resp.forwardTotal);
        extras.putString("feedid", this.activity.feed.getFeedId());
        extras.putParcelable("data", resp.getFeed());
        data.putExtras(extras);
        // The caller receives forwardTotal, feedid and the returned feed.
        this.activity.setResult(Activity.RESULT_OK, data);
        UiUtil.finishActivity(this.activity);
    }
    
    @Override
    public final void onStatusFail2(final ForwardFeedResponse resp) {
        super.onStatusFail2(resp);
        if (resp.getStatus() == 150) {
            ToastUtil.postToast(activity.getApplicationContext(), resp.getMessage(), 0);
        }
        else if (1000 == resp.getStatus()) {
            ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
        }
        else if (resp.getStatus() == 130) {
            // The feed is removed from local storage for this user before the activity is
            // notified.
            FeedDao.deleteFeed(activity, activity.userId, activity.feed.getFeedId());
            FeedForwardActivity.onForwardRejected(activity);
        }
        else {
            ToastUtil.postToast(this.activity, String.valueOf(activity.getString(R.string.push_fail)) + ", " + resp.getMessage(), 0);
        }
        // The button is re-enabled after every failed status, whichever branch ran.
        activity.pushButton.setEnabled(true);
    }
    
    @Override
    public final void onFailure2(final Throwable t, final String s) {
        super.onFailure2(t, s);
        activity.pushButton.setEnabled(true);
    }
    
    @Override
    public final void onFinish2() {
        super.onFinish2();
        // onFinish2 re-enables the button as well, in addition to the failure paths.
        activity.pushButton.setEnabled(true);
    }
}
