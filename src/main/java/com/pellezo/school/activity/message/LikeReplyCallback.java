/*
 * Handles the feed lookup made before replying to a mention in the like list. When a feed comes
 * back, it stores the feed on the activity. It then opens ReplyCommentActivity with a Comment
 * built from the activity's mention, with the Comment and the feed placed in a Bundle under the
 * "data" extra. A null feed opens nothing, and a network failure shows a load-failed toast.
 */
package com.pellezo.school.activity.message;

import android.content.Intent;
import android.os.Bundle;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.activity.feed.ReplyCommentActivity;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.FeedResponse;
import com.pellezo.school.util.ToastUtil;

final class LikeReplyCallback extends BaseJsonHandler<FeedResponse>
{

    @Override
    public final void onSuccess(FeedResponse response)
    {
        // The activity's feed is overwritten even when the response has none, so it becomes null
        // in that case.
        activity.feed = response.getFeed();
        if(activity.feed != null)
        {
            Intent intent = new Intent(activity, ReplyCommentActivity.class);
            Bundle bundle = new Bundle();
            Comment comment = new Comment();
            comment.setContent(activity.mention.getCommentContent());
            // The numeric comment id is turned into text, e.g. 42 becomes "42", because Comment
            // takes a string id.
            comment.setId(Long.toString(activity.mention.getCommentId()));
            comment.setOwnerId(activity.mention.getUserId());
            comment.setOwnerName(activity.mention.getUserName());
            // The comment and the feed travel under target_comment and target_feed inside the one
            // "data" bundle.
            bundle.putParcelable("target_comment", comment);
            bundle.putParcelable("target_feed", activity.feed);
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String s)
    {
        ToastUtil.showToast(activity, com.pellezo.school.R.string.loadfailed, 0);
    }

    LikeReplyCallback(LikeListActivity likeListActivity)
    {
        super();
        activity = likeListActivity;
    }

    final LikeListActivity activity;
}
