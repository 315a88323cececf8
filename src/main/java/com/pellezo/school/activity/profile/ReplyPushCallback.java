/*
 * Handles the reply to posting a reply to a comment in ProFileFeedFragment. On success it builds a
 * HomeComments entry that records the reply target's name and owner, adds it to the feed of the
 * replied comment, sets that feed's count from the server total and refreshes. On failure it shows
 * a toast chosen by status.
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
final class ReplyPushCallback extends
        BaseJsonHandler<CommentResponse>
 {

    final ProFileFeedFragment fragment;
    /**
     * @name ReplyPushCallback  回复评论之后的回调
     * @param profileFeedFragment 信息流Fragment
     * @param activity Fragment
     * @param flag boolean 异步
     */
    ReplyPushCallback(ProFileFeedFragment profileFeedFragment, Fragment activity, boolean flag) {
    	// The flag argument is not used; false is always passed.
    	super(activity, false);
        this.fragment = profileFeedFragment;
    }
    /**
     * 请求成功
     */
    @Override
    public final void onSuccess(CommentResponse Commentresponse) {
        ToastUtil.postToast((Context) fragment.getActivity(), fragment.getString(R.string.push_success), 0);
        if (Commentresponse.getComment() != null)
            try {
                HomeComments comment = new HomeComments();
                // The ids and reply target owner go through Long.parseLong, which throws
                // NumberFormatException on non-numeric text. The catch below then swallows it, so
                // nothing is added but the list still refreshes.
                comment.setId(Long.parseLong(Commentresponse.getComment().getId()));
                comment.setOwner(Long.parseLong(Commentresponse.getComment().getOwnerId()));
                comment.setOwnerName(Commentresponse.getComment().getOwnerName());
                comment.setContent(Commentresponse.getComment().getContent());
                // The feed id is copied from the replied comment, not parsed from the response.
                comment.setFeedId(fragment.replyComments.getFeedId());
                comment.setReplyTargetName(Commentresponse.getComment().getReplyTargetName());
                comment.setReplyTargetOwner(Long.parseLong(Commentresponse.getComment().getReplyTargetOwner()));
                comment.setType(2);
                // The feed is located by the replied comment's feed position,
                // replyComments.getFeedno(), in the adapter's list; a stale position lands in the
                // same catch.
                fragment.feedAdapter.getFeeds().get(fragment.replyComments.getFeedno()).getComments().add(comment);
                fragment.feedAdapter.getFeeds().get(fragment.replyComments.getFeedno()).getEntity().setCommentnum(Commentresponse.getTotal());
            } catch (Exception exception) {
            	
            }
        fragment.feedAdapter.notifyDataSetChanged();
        // onFeedRefresh runs after the adapter is notified, whether or not the reply was added.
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
        		ToastUtil.showToast(JwApplication.getInstance() , R.string.tip_not_allowed, 1);
        	}else {
        		ToastUtil.postToast((Context) fragment.getActivity(), fragment.getActivity().getString(R.string.push_fail) + "," + response.getMessage(),0);
        	}
    }

}
