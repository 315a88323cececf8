/*
 * Handles the reply to loading one feed for FeedDetailNormalView. A missing feed closes the screen
 * and drops its notices, while a present one replaces the view's feed and redraws it. A status
 * failure only toasts and leaves the screen open; a network failure toasts and closes it.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.NoticeDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.FeedResponse;
import com.pellezo.school.util.ToastUtil;

final class LoadFeedCallback extends BaseJsonHandler<FeedResponse> {

	final FeedDetailNormalView detailView;
	
	LoadFeedCallback(FeedDetailNormalView view_, Activity activity,
			boolean showDialog) {
		super(activity, true);
		detailView = view_;
	}

	@Override
	public final void onSuccess(FeedResponse resp) {
		// A null feed in a successful reply is treated as a deleted feed, so notices that point at
		// it are removed as well.
		if(resp.getFeed() == null){
			ToastUtil.showToast(detailView, "该动态已被删除");
			NoticeDao.deleteMessagesByResourceAndUser(detailView, 
					detailView.feed.getFeedId(), detailView.userId);
			detailView.finish();
		}else{
			detailView.feed = resp.getFeed();
			detailView.contentLayout.setVisibility(View.VISIBLE);
			if(detailView.feed!=null && detailView.feed.getEntity() != null){
				detailView.feed.setLikeUnLikeListener(detailView);
				// -1 keeps the type the server sent; any other value held by the view overrides
				// it.
				if(detailView.feedType != -1){
					detailView.feed.setFeedType(detailView.feedType);
				}
				detailView.loadedCommentCount = detailView.feed.getComments().size();
				detailView.bindFeed();
				detailView.updateViews();
			}
		}
	}

	@Override
	public final void onStatusFail2(FeedResponse resp) {
		super.onStatusFail2(resp);
		ToastUtil.showToast(detailView, "加载失败，请重试");
		resp.getStatus();
	}


	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onFailure2(Throwable error, String content) {
		ToastUtil.showToast(detailView, "网络异常，请重试");	
		detailView.finish();
	}

	@Override
	public final void onFinish2() {
		super.onFinish2();
	}

}
