/*
 * Handles one page of a comment-list load for the detail view. The footer spinner shows when the
 * request starts. Fetched comments are appended to the feed's other-comments list and counted into
 * loadedCommentCount. Every outcome then clears loadingMore and rebinds.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.CommentListResponse;

import java.util.List;

/**
 * 获取评论列表
 */
final class CommentListCallback extends BaseJsonHandler<CommentListResponse> {

	final FeedDetailNormalView owner;

    CommentListCallback(final FeedDetailNormalView view, Activity hostActivity, boolean hideErrorTip) {
        super(hostActivity, true);
        this.owner = view;
    }


    @Override
    public void onStart() {
        owner.showFooterLoading();
        super.onStart();
    }

	@Override
	public void onSuccess(CommentListResponse response) {
		List<Comment> comments = response.getItems();
		// 加载成功
		if (comments != null && comments.size() > 0) {
			// A null or empty page leaves both the list and the count untouched, so
			// loadedCommentCount grows only by items actually received; a page of 7 adds 7.
			owner.feed.addOtherComments(comments);

			// 记录当前加载总评论数
			owner.loadedCommentCount += comments.size();
		}
		// 结束加载并刷新
		initModelClass();
	}

	@Override
	public void onStatusFail2(CommentListResponse response) {
	    ToastUtil.showToast(this.owner.getActivity2(),
	            response.getMessage());
        initModelClass();
		super.onStatusFail2(response);
	}

	@Override
	public void onFailure2(Throwable error, String content) {
        ToastUtil.showToast(this.owner.getActivity2(),
                content);
        initModelClass();
		super.onFailure2(error, content);
	}

	/**
	 * Called on success and on both failure paths, so loadingMore is never left set after a reply
	 * arrives.
	 */
	private void initModelClass() {
	    owner.loadingMore = false;
	    owner.bindFeed();
	}
}
