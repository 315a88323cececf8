/*
 * Handles the response to replying to a comment. On success it toasts and builds a HomeComments
 * from the returned comment, including its reply target and the feed id of the fragment's
 * selectedComments. It appends that comment to the row at selectedComments' feed number, sets the
 * row's count to the server total, then refreshes the adapter and calls onFeedRefresh. Failed
 * statuses pick a toast: 150 the server message, 1000 a not-allowed tip, else push-failed plus the
 * message.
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
 * 回复评论
 */
final class FeedFindReplyPushCallback extends BaseJsonHandler<CommentResponse> {

	final FeedFindFragment fragment;
    
    FeedFindReplyPushCallback(final FeedFindFragment feedFindFragment, final Fragment fragment, final boolean b) {
        super(fragment, false);
        this.fragment = feedFindFragment;
    }
    
    @Override
    public final void onSuccess(final CommentResponse commentResponse) {
        ToastUtil.postToast(fragment.getActivity(), fragment.getString(R.string.push_success), 0);
        if (commentResponse.getComment() != null) {
            // selectedComments must still be set when this response arrives; a null there, a bad
            // row or a non-numeric id is caught and only skips the local insert.
            try {
                final HomeComments comments = new HomeComments();
                comments.setId(Long.parseLong(commentResponse.getComment().getId()));
                comments.setOwner(Long.parseLong(commentResponse.getComment().getOwnerId()));
                comments.setOwnerName(commentResponse.getComment().getOwnerName());
                comments.setContent(commentResponse.getComment().getContent());
                // The feed id is copied directly from selectedComments, whereas the post-comment
                // path parses it from a string.
                comments.setFeedId(this.fragment.selectedComments.getFeedId());
                comments.setReplyTargetName(commentResponse.getComment().getReplyTargetName());
                // The reply target owner is parsed to long, so a non-numeric value throws and the
                // comment is not added to the row.
                comments.setReplyTargetOwner(Long.parseLong(commentResponse.getComment().getReplyTargetOwner()));
                // Type 2 is used here, while FeedFindCommentPushCallback sets 1 for comments on the post
                // itself.
                comments.setType(2);
                this.fragment.feedAdapter.getFeeds().get(this.fragment.selectedComments.getFeedno()).getComments().add(comments);
                this.fragment.feedAdapter.getFeeds().get(this.fragment.selectedComments.getFeedno()).getEntity().setCommentnum(commentResponse.getTotal());
            }
            catch (Exception ex) {}
        }
        // These run whether or not the insert above succeeded.
        this.fragment.feedAdapter.notifyDataSetChanged();
        this.fragment.onFeedRefresh();
    }
    
    @Override
    public final void onStatusFail2(final CommentResponse commentResponse) {
        // The base handler runs first, then one toast chosen by status code.
        super.onStatusFail2(commentResponse);
        if (commentResponse.getStatus() == 150) {
            ToastUtil.postToast(fragment.getActivity(), commentResponse.getMessage(), 0);
        }
        else if (1000 == commentResponse.getStatus()) {
            ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
        }
        else {
            ToastUtil.postToast(fragment.getActivity(), String.valueOf(fragment.getActivity().getString(R.string.push_fail)) + "," + commentResponse.getMessage(), 0);
        }
    }
}
