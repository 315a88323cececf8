/*
 * Handles the reply to posting a new comment. On success it builds a local record from the
 * server's comment and adds it only when every earlier comment is already loaded. It then updates
 * and stores the total by feed type, hides the input and rebinds. Status failures show a toast
 * chosen by status code.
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
 * 发送评论
 */
final class CommentPushCallback extends BaseJsonHandler<CommentResponse> {

	final FeedDetailNormalView owner;

    CommentPushCallback(final FeedDetailNormalView view, Activity hostActivity, boolean hideErrorTip) {
		super(hostActivity, false);

		this.owner = view;
	}

	@Override
	public void onSuccess(CommentResponse response) {
		// The cast assumes this handler is only used for requests that return a CommentResponse;
		// any other type throws ClassCastException.
		// 评论成功
		ToastUtil.postToast(this.owner.getActivity2(), owner.getString(R.string.push_success),
				0);
		// A null comment skips every list and storage update, but the input is still hidden and
		// the view rebound.
		if (response.getComment() != null) {
			// Exceptions here are swallowed, which also skips the total and storage writes after
			// the failing line. For example, a non-numeric id stops before setCommentnum runs.
			try {
				// 已加载不足10条时加入前10条评论列表，否则加入其余评论列表
				if (owner.loadedCommentCount < 10) {
					// Below 10 loaded, the comment becomes a HomeComments with ids parsed to long
					// and type 1; the reply handler uses type 2 in the same place.
					HomeComments newComment = new HomeComments();
					newComment.setId(Long.parseLong(response.getComment()
							.getId()));
					newComment.setOwner(Long.parseLong(response.getComment()
							.getOwnerId()));
					newComment.setOwnerName(response.getComment()
							.getOwnerName());
					newComment.setContent(response.getComment().getContent());
					newComment.setFeedId(Long.parseLong(owner.commentTargetFeed.getFeedId()));
					newComment.setType(1);

					// 只有全部评论都已加载时才把新评论加入列表
					int commentCount = owner.feed.getEntity().getCommentnum();
					// The add happens only when loadedCommentCount equals the total stored before
					// this post. With 4 of 4 loaded, the comment is added and the count becomes 5.
					// With 4 of 9 loaded, both the list and the count are left as they are.
					if (owner.loadedCommentCount == commentCount) {
						owner.feed.getComments().add(newComment);
						owner.loadedCommentCount++;
					}
				} else {
					// From 10 loaded on, a Comment keeps the server's string ids and goes to
					// otherComments. A bad feed id is caught here, so the comment is still added,
					// just without its feed id set.
					Comment comment = new Comment();
					comment.setId(response.getComment().getId());
					comment.setOwnerId(response.getComment().getOwnerId());
					comment.setOwnerName(response.getComment().getOwnerName());
					comment.setContent(response.getComment().getContent());
					comment.setType(1);
					try {
						comment.setFeedId(Long
								.parseLong(owner.commentTargetFeed.getFeedId()));
					} catch (Exception e) {
					}
					int commentCount = owner.feed.getEntity().getCommentnum();
					if (owner.loadedCommentCount == commentCount) {
						owner.feed.getOtherComments().add(comment);
						owner.loadedCommentCount++;
					}
				}

				// The server total is written after the add check, so that check compares against
				// the old total.
				owner.feed.getEntity().setCommentnum(response.getTotal());

                //根据feed类型讲评论结果更新到数据库
                switch (owner.feed.getFeedType()) {
                // Type 101 is stored through FeedDao and 102 through HotFeedDao; other types are not
                // written. Only getComments() is saved as JSON, not the other-comments list.
                case 101:
                    FeedDao.updateCommentsJson(owner.getActivity2(),
                            owner.userId, owner.commentTargetFeed.getFeedId(), JSONArray.toJSONString(owner.feed.getComments()));
                    FeedDao.updateCommentCount(owner.getActivity2(),
                            owner.userId, owner.commentTargetFeed.getFeedId(), response.getTotal());
                    break;
                case 102:
                    HotFeedDao.updateCommentsJson(owner.getActivity2(),
                            owner.userId, owner.commentTargetFeed.getFeedId(), JSONArray.toJSONString(owner.feed.getComments()));
                    HotFeedDao.updateCommentNum(owner.getActivity2(),
                            owner.userId, owner.commentTargetFeed.getFeedId(), response.getTotal());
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

		// The base handler runs first. Status 150 then shows the server message, 1000 shows a
		// fixed long toast from the application context, and any other status shows the
		// push-failure text joined to the message by a comma.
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
