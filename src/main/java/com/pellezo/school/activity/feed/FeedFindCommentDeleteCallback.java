/*
 * Applies a successful comment deletion to the feed list: it removes the comment from its row,
 * sets the row's comment count to the server total, refreshes the adapter and toasts. A failed
 * status toasts the server message.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.response.AddCommentResponse;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * 删除评论
 */
final class FeedFindCommentDeleteCallback extends BaseJsonHandler<AddCommentResponse> {
	final CommentDeleteConfirmListener owner;
    /**
     * The deleted comment; its feed number picks the row in the adapter's list and its number
     * picks the entry in that row's comments.
     */
    private final HomeComments comments;
    
    FeedFindCommentDeleteCallback(final CommentDeleteConfirmListener owner, final HomeComments homeComments) {
        super();
        this.owner = owner;
        this.comments = homeComments;
    }
    
    @Override
    public final void onSuccess(final AddCommentResponse addCommentResponse) {
        // Errors from the removal are swallowed so the count update, refresh and toast below still
        // run.
        try {
        	this.owner.fragment.feedAdapter.getFeeds().get(this.comments.getFeedno()).getComments().remove(this.comments.getNo());
        }
        catch (Exception ex) {}
        // The count is taken from the response total rather than decremented locally, so it
        // follows the server.
        this.owner.fragment.feedAdapter.getFeeds().get(this.comments.getFeedno()).getEntity().setCommentnum(addCommentResponse.getTotal());
        this.owner.fragment.feedAdapter.notifyDataSetChanged();
        ToastUtil.postToast(owner.fragment.getActivity(), this.owner.fragment.getActivity().getString(R.string.delete_ok), 0);
    }
    
    @Override
    public final void onStatusFail2(final AddCommentResponse addCommentResponse) {
        ToastUtil.postToast(owner.fragment.getActivity(), addCommentResponse.getMessage(), 0);
    }
}
