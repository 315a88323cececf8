/*
 * Handles the reply to posting a reply to a comment, following the same flow as a new comment. It
 * builds a type 2 record that also carries the reply target's name and owner, and adds it only
 * when every earlier comment is loaded. It then updates and stores the total by feed type, hides
 * the input and rebinds. Status failures show a toast chosen by status code.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.db.HotFeedDao;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.entity.HomeComments;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.CommentResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * 发送回复
 */
final class ReplyPushCallback extends BaseJsonHandler<CommentResponse> {

	final FeedDetailNormalView owner;

    ReplyPushCallback(final FeedDetailNormalView view, Activity hostActivity, boolean hideErrorTip) {
		super(hostActivity, false);
		this.owner = view;
	}

	@Override
	public void onSuccess(CommentResponse response) {
		// 回复成功
		ToastUtil.postToast(owner.getActivity2(), owner.getString(R.string.push_success),
				0);

		// A null comment skips all list and storage updates; hiding the input and rebinding still
		// run.
		if (response.getComment() != null) {

			// Exceptions are swallowed. A non-numeric id or reply target owner in the first branch
			// stops the code before the total and storage updates.
			try {
				// 已加载不足10条时加入前10条评论列表，否则加入其余评论列表
				if (owner.loadedCommentCount < 10) {
					// Under 10 loaded, the reply becomes a HomeComments in the first list, with
					// its ids and reply target owner parsed to long and its feed id taken from the
					// replied-to comment.
					HomeComments newComment = new HomeComments();
					newComment.setId(Long.parseLong(response.getComment()
							.getId()));
					newComment.setOwner(Long.parseLong(response.getComment()
							.getOwnerId()));
					newComment.setOwnerName(response.getComment()
							.getOwnerName());
					newComment.setContent(response.getComment().getContent());
					newComment.setFeedId(owner.replyTarget.getFeedId());
					newComment
							.setReplyTargetName(response.getComment()
									.getReplyTargetName());
					newComment.setReplyTargetOwner(Long.parseLong(response
							.getComment().getReplyTargetOwner()));
					newComment.setType(2);

					// 只有全部评论都已加载时才把新评论加入列表
					int commentCount = owner.feed.getEntity().getCommentnum();
					// The add happens only when loadedCommentCount equals the total stored before
					// this post. With 3 of 3 loaded, the reply is added and the count becomes 4.
					// With 3 of 8 loaded, both are left unchanged.
					if (owner.loadedCommentCount == commentCount) {
						owner.feed.getComments().add(newComment);
						owner.loadedCommentCount++;
					}
				} else {
					// From 10 loaded on, a Comment keeps the server's string ids and goes to
					// otherComments under the same all-loaded check.
					Comment comment = new Comment();
					comment.setId(response.getComment().getId());
					comment.setOwnerId(response.getComment().getOwnerId());
					comment.setOwnerName(response.getComment().getOwnerName());
					comment.setContent(response.getComment().getContent());
					comment.setType(2);
					comment.setFeedId(owner.replyTarget.getFeedId());
					comment.setReplyTargetName(response.getComment()
							.getReplyTargetName());
					comment.setReplyTargetOwner(response.getComment()
							.getReplyTargetOwner());
					int commentCount = owner.feed.getEntity().getCommentnum();
					if (owner.loadedCommentCount == commentCount) {
						owner.feed.getOtherComments().add(comment);
						owner.loadedCommentCount++;
					}
				}

				// The new server total is written only after the add check has read the old one.
				owner.feed.getEntity().setCommentnum(response.getTotal());
                //根据feed类型讲评论结果更新到数据库
                switch (owner.feed.getFeedType()) {
                // Type 101 goes to FeedDao, 102 to HotFeedDao, other types are not stored; only the
                // first-ten list is saved as JSON.
                case 101:
                    FeedDao.updateCommentsJson(owner.getActivity2(),
                            owner.userId, owner.replyTarget.getFeedId() + "", JSONArray.toJSONString(owner.feed.getComments()));
                    FeedDao.updateCommentCount(owner.getActivity2(),
                            owner.userId, owner.replyTarget.getFeedId() + "", response.getTotal());
                    break;
                case 102:
                    HotFeedDao.updateCommentsJson(owner.getActivity2(),
                            owner.userId, owner.replyTarget.getFeedId() + "", JSONArray.toJSONString(owner.feed.getComments()));
                    HotFeedDao.updateCommentNum(owner.getActivity2(),
                            owner.userId, owner.replyTarget.getFeedId() + "", response.getTotal());
                    break;

                }
			} catch (Exception e) {
			}
		}

		// 隐藏评论输入框
		owner.hideCommentInput();
		// 刷新适配器
		owner.bindFeed();
	}
	// 类似Toast的提示，评论失败
	@Override
	public void onStatusFail2(CommentResponse response) {
		super.onStatusFail2(response);
		// After the base handler, status 150 shows the server message, 1000 shows a fixed long
		// toast via the application context, and any other status shows the push-failure text plus
		// the message.
		if (response.getStatus() == 150) {
		    ToastUtil.postToast(owner.getActivity2(),
		            response.getMessage(), 0);
		} else if (1000 == response.getStatus()) {
            ToastUtil.showToast(JwApplication.getInstance(),
                    R.string.tip_not_allowed, Toast.LENGTH_LONG);
        } else {
            ToastUtil
            .postToast(owner.getActivity2(), owner.getActivity2()
                    .getString(R.string.push_fail)
                    + ","
                    + response.getMessage(), 0);
		}
	}
}
