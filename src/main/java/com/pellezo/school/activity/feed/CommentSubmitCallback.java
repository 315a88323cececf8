/*
 * Handles the server reply to a comment sent from the comment activity. On success it writes the
 * returned comment total into the local feed store. If the activity is still alive, it then shows
 * a toast, hands the total and feed id back as RESULT_OK and closes the activity. A failed status
 * is turned into feedback for the user.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.CommentResponse;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;

/**
 * 成功/失败回调
 */
final class CommentSubmitCallback extends BaseJsonHandler<CommentResponse> {

    final FeedCommentActivity activity;

    CommentSubmitCallback(FeedCommentActivity activity, Activity hostActivity, boolean showProgress) {
        super(hostActivity, false);
        this.activity = activity;
    }

    @Override
    public final void onSuccess(CommentResponse commentResponse) {
        // The local count is written even when the activity is already finishing, so the stored
        // feed keeps the server's total.
        FeedDao.updateCommentCount(activity.getApplicationContext(), activity.getCurrentUserId(), activity.targetFeed.getFeedId(), commentResponse.getTotal());
        if (!activity.isFinishing()) {
            ToastUtil.showCustomToast(activity, activity.getString(R.string.push_success), R.drawable.pinglunchenggong);

            Intent resultIntent = new Intent();
            resultIntent.putExtra("commentTotal", commentResponse.getTotal());
            resultIntent.putExtra("feedid", activity.targetFeed.getFeedId());
            activity.setResult(Activity.RESULT_OK, resultIntent);
            UiUtil.finishActivity(activity);
        }
    }

    @Override
    public final void onStatusFail2(CommentResponse commentResponse) {
        if (!activity.isFinishing()) {
            // Status 150 shows the server's own message briefly, 1000 shows the fixed not-allowed
            // tip, and 131 takes the deleted-feed path. Any other code shows a generic data error.
            if (commentResponse.getStatus() == 150)
                ToastUtil.postToast(activity.getApplicationContext(), commentResponse.getMessage(), Toast.LENGTH_SHORT);
            else if (1000 == commentResponse.getStatus())
                ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
            else if (commentResponse.getStatus() == 131) {
                // The feed is removed from the local store before the deleted-feed dialog is
                // shown.
                FeedDao.deleteFeed(activity, activity.userId, activity.targetFeed.getFeedId());
                FeedCommentActivity.showFeedDeletedDialog(activity);
            } else
                ToastUtil.showToast(JwApplication.getInstance(), R.string.data_error, Toast.LENGTH_LONG);
        }
    }

}
