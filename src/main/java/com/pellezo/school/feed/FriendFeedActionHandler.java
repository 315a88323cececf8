/*
 * Activity-hosted FeedActionHandler that adds two actions: opening a profile from a BaseUser, and
 * sending a friend pre-add request for a feed's owner whose reply updates the tapped row.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.pellezo.net.ApiClient;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Feed;

public class FriendFeedActionHandler extends FeedActionHandler {

	public FriendFeedActionHandler(Activity activity, String userId) {
		super(activity, userId);
	}

	public final void openProfile(BaseUser baseUser) {
		// The whole BaseUser is passed along with its id, using the activity field set by the
		// constructor.
		ProfileActivity.startProfile(activity, baseUser.getUserId(), baseUser, -1, 0);
	}

	/**
	 * 请求添加好友
	 */
	public final void preAddFriend(Activity activity, RelativeLayout view, Feed feed) {
		String userId = this.userId;
		String uid = feed.getEntity().getOwnerid();
		String message = null;
		// The callback receives the row layout to update and the activity passed to this method,
		// which may differ from the handler's own.
		PreAddFriendCallback callback = new PreAddFriendCallback(this, view, activity);
		com.http.client.RequestParams params = new com.http.client.RequestParams();
		params.put("uid", uid);
		params.put("userId", userId);
		if (!TextUtils.isEmpty(message)) {
			params.put("t", message);
		}
		ApiClient.post("http://api.campus.example/follow/preadd", params, callback);
	}
}
