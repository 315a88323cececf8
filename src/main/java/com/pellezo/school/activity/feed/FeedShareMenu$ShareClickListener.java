/*
 * Handles a tap on one share option in a FeedShareMenu dialog: it reports shareType to the menu's
 * callback, then dismisses the dialog. When the callback is null, the tap does nothing at all.
 */
package com.pellezo.school.activity.feed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.util.ToastUtil;

class FeedShareMenu$ShareClickListener implements View.OnClickListener {

	final FeedShareMenu menu;
	int shareType;
	Feed feed;
	Dialog dialog;

	public FeedShareMenu$ShareClickListener(FeedShareMenu _menu, int _shareType, Feed _feed, Dialog _dialog) {
		menu = _menu;
		shareType = _shareType;
		feed = _feed;
		dialog = _dialog;
	}

	@Override
	public void onClick(View v) {
		
		if (menu.callback != null) {
			// Feed types 5, 6 and 7 carry a ForwardEntity; if its source feed is missing or has an
			// empty id, a toast is shown instead of a report, and the dialog still closes.
			if(feed.getType() == 6 || feed.getType() == 7 || feed.getType() == 5){
				if (((ForwardEntity)feed.getEntity()).getSourceFeed() == null || TextUtils.isEmpty(((ForwardEntity)feed.getEntity()).getSourceFeed().getFeedId())) {
					ToastUtil.showToast(menu.activityRef.get().getApplicationContext(), R.string.original_been_deleted, Toast.LENGTH_SHORT);
				}else{
					if(menu.callback != null){
						menu.callback.onIndexChanged(shareType);
					}
				}
			}else{ // 不是转发类动态
				if(menu.callback != null){
					menu.callback.onIndexChanged(shareType);
				}
			}
			dialog.dismiss();
		}
	}
}
