/*
 * Handles the response to posting a comment on a feed item. On success it toasts and builds a
 * HomeComments from the returned comment plus the fragment's replyFeed. It appends that comment to
 * the row's comments, sets the row's count to the server total, then refreshes the adapter and
 * calls onFeedRefresh. Failed statuses pick a toast by code: 150 shows the server message, 1000 a
 * not-allowed tip, anything else push-failed plus the message.
 */
package com.pellezo.school.activity.feed;

import android.support.v4.app.Fragment;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.CommentResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * 评论帖子
 */
final class FeedFindCommentPushCallback extends BaseJsonHandler<CommentResponse> {

	final FeedFindFragment fragment;
    
    FeedFindCommentPushCallback(final FeedFindFragment fragment, final Fragment hostFragment, final boolean b) {
        super(hostFragment, false);
        this.fragment = fragment;
    }
    
    @Override
    public final void onSuccess(final CommentResponse commentResponse) {
        ToastUtil.postToast(this.fragment.getActivity(), this.fragment.getString(R.string.push_success), 0);
        if (commentResponse.getComment() != null) {
            // Any parse or lookup error here only skips the local insert; the adapter refresh and
            // onFeedRefresh below still run.
            try {
                final HomeComments comments = new HomeComments();
                // Ids arrive as strings and are parsed to long; a non-numeric id throws
                // NumberFormatException, which is caught below.
                comments.setId(Long.parseLong(commentResponse.getComment().getId()));
                comments.setOwner(Long.parseLong(commentResponse.getComment().getOwnerId()));
                comments.setOwnerName(commentResponse.getComment().getOwnerName());
                comments.setContent(commentResponse.getComment().getContent());
                // replyFeed supplies both the feed id and the row index, so it must still be
                // set when this response arrives.
                comments.setFeedId(Long.parseLong(this.fragment.replyFeed.getFeedId()));
                // Type 1 is used here, while FeedFindReplyPushCallback sets 2 for replies to comments.
                comments.setType(1);
                // getHomeCommentNo serves as the row index into the adapter's list for both the
                // insert and the count update.
                this.fragment.feedAdapter.getFeeds().get(this.fragment.replyFeed.getHomeCommentNo()).getComments().add(comments);
                this.fragment.feedAdapter.getFeeds().get(this.fragment.replyFeed.getHomeCommentNo()).getEntity().setCommentnum(commentResponse.getTotal());
            }
            catch (Exception ex) {}
        }
        this.fragment.feedAdapter.notifyDataSetChanged();
        this.fragment.onFeedRefresh();
    }
    
    @Override
    public final void onStatusFail2(final CommentResponse commentResponse) {
        // The base handler runs first, then exactly one toast chosen by status.
        super.onStatusFail2(commentResponse);
        if (commentResponse.getStatus() == 150) {
            ToastUtil.postToast(this.fragment.getActivity(), commentResponse.getMessage(), 0);
        }
        else if (1000 == commentResponse.getStatus()) {
            // This case uses showToast on the application instance with a resource id and 1,
            // unlike the other cases' postToast with 0.
            ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
        }
        else {
            ToastUtil.postToast(this.fragment.getActivity(), String.valueOf(this.fragment.getActivity().getString(R.string.push_fail)) + "," + commentResponse.getMessage(), 0);
        }
    }
}
