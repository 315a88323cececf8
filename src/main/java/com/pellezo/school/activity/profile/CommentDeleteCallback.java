/*
 * Handles the server reply to deleting a feed comment, started from a
 * CommentDeleteConfirmClickListener whose fragment owns the feed adapter. On success it drops the
 * comment from its feed's comment list, sets that feed's comment count to the server total,
 * refreshes the list and shows a toast. On failure it shows the server message as a toast.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.response.AddCommentResponse;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * @exclude
 */
final class CommentDeleteCallback extends
		BaseJsonHandler<AddCommentResponse> {
	 final CommentDeleteConfirmClickListener owner;
	 private final HomeComments comments;
	 /**
	  * @name CommentDeleteCallback 	 删除评论的回调
	  * @param confirmListener 	 确认删除评论的点击监听（CommentDeleteConfirmClickListener）
	  * @param comment  信息流评论
	  */
    CommentDeleteCallback(CommentDeleteConfirmClickListener confirmListener, HomeComments comment) {
        super();
        this.owner = confirmListener;
        this.comments = comment;
    }
    /**
     * 请求成功回调函数
     * @param addCommentResponse
     */
    @Override
    public final void onSuccess(AddCommentResponse response) {
            try {
                // The feed is looked up by the comment's feed position and the comment by its
                // getNo() value. Any exception here is swallowed, so the count update and refresh
                // below still run.
                owner.fragment.feedAdapter.getFeeds().get(comments.getFeedno()).getComments().remove(comments.getNo());
            } catch (Exception e) {
            }
            // The count is taken from the response total instead of being decremented locally.
            owner.fragment.feedAdapter.getFeeds().get(comments.getFeedno()).getEntity().setCommentnum(response.getTotal());
            owner.fragment.feedAdapter.notifyDataSetChanged();
            ToastUtil.postToast((Context) owner.fragment.getActivity(), owner.fragment.getActivity().getString(R.string.delete_ok),0);
    }

    /**
     * 请求失败
     * @param addCommentReponse
     */
    @Override
    public final void onFailure(BaseResponse addCommentReponse) {
        // This cast assumes the failure response is an AddCommentResponse.
        AddCommentResponse response =(AddCommentResponse) addCommentReponse;
        ToastUtil.postToast((Context) owner.fragment.getActivity(), response.getMessage(), 0);
    }
}
