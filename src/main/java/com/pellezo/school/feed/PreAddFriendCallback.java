/*
 * Handles a successful friend pre-add response for one feed row by switching the row's controls to
 * the sent state and showing a toast. Only onSuccess is overridden, so errors and failures get
 * BaseJsonHandler's default handling and leave the row as it was.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;

final class PreAddFriendCallback extends BaseJsonHandler {

	private final RelativeLayout layout;
	private final Activity activity;
	final FriendFeedActionHandler owner;

	PreAddFriendCallback(FriendFeedActionHandler handler, RelativeLayout itemLayout, Activity activity) {
		owner = handler;
		layout = itemLayout;
		this.activity = activity;
	}

	@Override
	public final void onSuccess(BaseResponse response) {
		Logger.debug("onAddFriendClicked onStatusOK");
		TextView sent = (TextView) layout.findViewById(R.id.sent);
		TextView addFriend = (TextView) layout.findViewById(R.id.btn_add_friend);
		ProgressBar progress = (ProgressBar) layout.findViewById(R.id.progress);
		// The add button and the progress bar are hidden and
		// the sent label is shown; the layout must contain all three views.
		addFriend.setVisibility(View.GONE);
		sent.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		// The message text comes from the handler's activity, while the toast is shown on the
		// activity passed to preAddFriend.
		ToastUtil.showToast(activity, owner.getActivity().getString(R.string.pre_add_friend_success));
	}
}
