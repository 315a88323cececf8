/*
 * Handles the server reply to a request deleting the feed shown in FeedDetailNormalView. onStart
 * closes the view's dialog before the request runs. On success it purges the feed from the local
 * feed, hot-feed and notice stores and flags the hot list for reload. It then returns a result
 * intent to the caller and closes the screen. Both failure paths toast a message, stop the
 * title-bar progress indicator and defer to the base handler.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.db.HotFeedDao;
import com.pellezo.school.db.NoticeDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;

final class DeleteFeedCallback extends BaseJsonHandler<BaseResponse> {

	final FeedDetailNormalView detailView;
	
	DeleteFeedCallback(FeedDetailNormalView view_, Activity act, boolean showDialog) {
		super(act, 
				true);
		detailView = view_;
	}

	@Override
	public final void onStart() {
		// Closes the view's dialog before the request starts; the null check covers a view that
		// never built one.
		if(detailView.dialog != null && detailView.dialog.isShowing()){
			detailView.dialog.dismiss();
		}
		super.onStart();
	}

	@Override
	public final void onSuccess(BaseResponse response) {
		Logger.debug("report success");
		ToastUtil.showToast(detailView, detailView.getString(R.string.delete_ok));
		FeedDao.deleteFeed(detailView, detailView.userId, detailView.feed.getFeedId());
		HotFeedDao.setNeedRefreshFeedList(true);
		HotFeedDao.deleteFeeds(detailView, "userid=? and feedid=?",
				new String[]{detailView.userId, detailView.feed.getFeedId()});
		NoticeDao.deleteMessagesByResourceAndUser(detailView, 
				detailView.feed.getFeedId(), detailView.userId);
		Intent inte = new Intent();
		inte.putExtra("item_feed_deleted", true);
		// -1 means no list position is known, so the position extra is left out and the caller
		// learns just that a feed was deleted.
		if(detailView.feedIndex != -1){
			inte.putExtra("item_feed_pos", detailView.feedIndex);
		}
		// setResult has to come before finish() for the result to reach the calling activity.
		detailView.setResult(4097, inte);
		initModelClass();
		detailView.finish();
	}
	
    @Override
    public final void onStatusFail2(BaseResponse response){
        ToastUtil.showToast(detailView, response.getMessage());
        initModelClass();
        super.onStatusFail2(response);
    }


	@Override
	public final void onFailure2(Throwable error, String content) {
		ToastUtil.showToast(detailView, content);
		initModelClass();
		super.onFailure2(error, content);
	}
	
	private void initModelClass(){
		detailView.setProgressBarIndeterminateVisibility(false);
	}
}
