/*
 * Handles the reply to posting a comment on a feed in ProFileFeedFragment. On success it builds a
 * HomeComments entry from the returned comment, adds it to the replied feed in the adapter, sets
 * that feed's comment count from the server total and refreshes. On failure it shows a toast
 * chosen by status.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.CommentResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * @exclude
 */
final class HomeCommentPushCallback extends
        BaseJsonHandler<CommentResponse>

{

    final ProFileFeedFragment fragment;

    /**
     * @name HomeCommentPushCallback 发表评论之后的回调函数
     * @param profileFeedFragment ProfileFeedFragment 信息流片段
     * @param activity Fragment
     * @param flag boolean 异步
     */
    HomeCommentPushCallback(ProFileFeedFragment profileFeedFragment, Fragment activity, boolean flag) {
    	// The flag argument is not used; false is always passed.
    	super(activity,false);
        this.fragment = profileFeedFragment;
    }

    /**
     * 提交成功
     * @param commentresponse
     */
    @Override
    public final void onSuccess(CommentResponse response) {
        // The success toast shows even when the response carries no comment.
        ToastUtil.postToast((Context) fragment.getActivity(), fragment.getString(R.string.push_success), 0);

        if (response.getComment() != null)
            try {
                HomeComments comment = new HomeComments();
                // Long.parseLong throws NumberFormatException on a non-numeric id. The catch below
                // then swallows it, so the comment is not added but the list still refreshes.
                comment.setId(Long.parseLong(response.getComment().getId()));
                comment.setOwner(Long.parseLong(response.getComment().getOwnerId()));
                comment.setOwnerName(response.getComment().getOwnerName());
                comment.setContent(response.getComment().getContent());
                comment.setFeedId(Long.parseLong(fragment.replyFeed.getFeedId()));
                comment.setType(1);
                // The feed is located by replyFeed.getHomeCommentNo() as a position in the
                // adapter's feed list; a stale position lands in the same catch.
                fragment.feedAdapter.getFeeds().get(fragment.replyFeed.getHomeCommentNo()).getComments().add(comment);
                fragment.feedAdapter.getFeeds().get(fragment.replyFeed.getHomeCommentNo()).getEntity().setCommentnum(response.getTotal());
            } catch (Exception exception) {
            	
            }
        fragment.feedAdapter.notifyDataSetChanged();
        // onFeedRefresh runs after the adapter is notified, whether or not the comment was added.
        fragment.onFeedRefresh();
    }


    @Override
    public final void onFailure(BaseResponse commentResponse) {
    	CommentResponse response = (CommentResponse) commentResponse;
        // Base failure handling runs before the status-specific toast.
        super.onFailure(response);
        // Status 150 shows the server message as is. Status 1000 shows the not-allowed string
        // through the application context with duration 1, and any other status prefixes the
        // push-failed string to the message.
        if (response.getStatus() == 150) {
        	ToastUtil.postToast((Context) fragment.getActivity(), response.getMessage(), 0);
        }else
        	if(1000 == response.getStatus()){
        		ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, 1);
        	} else {
        		ToastUtil.postToast((Context) fragment.getActivity(), fragment.getActivity().getString(R.string.push_fail) + "," + response.getMessage(),0);
        	}
    }

}
