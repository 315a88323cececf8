/*
 * Finishes the reply flow started from SysListActivity's menu. Once the feed behind the selected
 * mention comment arrives, it opens ReplyCommentActivity with that feed and a Comment rebuilt from
 * the mention comment. A null feed opens nothing, and a transport failure shows the loadfailed
 * toast.
 */
package com.pellezo.school.activity.message;

import android.content.Intent;
import android.os.Bundle;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.feed.ReplyCommentActivity;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.FeedResponse;
import com.pellezo.school.util.ToastUtil;

final class ReplyCommentCallback extends BaseJsonHandler<FeedResponse> {
    final SysListActivity activity;

    ReplyCommentCallback(SysListActivity sysListActivity) {
        super();
        activity = sysListActivity;

    }

    @Override
    public final void onSuccess(FeedResponse response) {
        activity.feed = response.getFeed();
        if(activity.feed != null) {
            Intent intent = new Intent(activity, ReplyCommentActivity.class);
            Bundle bundle = new Bundle();
            // Builds the target comment from activity.mentionComment, which must already be set;
            // the comment id is passed as its decimal string.
            Comment comment = new Comment();
            comment.setContent(activity.mentionComment.getCommentContent());
            comment.setId(Long.toString(activity.mentionComment.getCommentId()));
            comment.setOwnerId(activity.mentionComment.getUserId());
            comment.setOwnerName(activity.mentionComment.getUserName());
            bundle.putParcelable("target_comment", comment);
            bundle.putParcelable("target_feed", activity.feed);
            // Both parcelables travel in one bundle under the data extra.
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        ToastUtil.showToast(activity, R.string.loadfailed, 0);
    }
}
