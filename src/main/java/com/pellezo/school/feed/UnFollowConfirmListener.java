/*
 * Listener that LikeListItem gives to UnFollowPopWindow for a followed user. onStart marks the
 * user as following, redraws the list and sends the cancel-follow request, whose result
 * UnFollowRequestCallback handles; onStop only redraws.
 */
package com.pellezo.school.feed;

import com.pellezo.net.FriendApi;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.view.ScrollListener;

final class UnFollowConfirmListener implements ScrollListener {

	private final BaseUser user;
	final LikeListItem owner;

	UnFollowConfirmListener(LikeListItem listItem, BaseUser user) {
		owner = listItem;
		this.user = user;
	}

	@Override
	public final void onStart() {
		String unfollowUserId;
		if (user != null) {
			unfollowUserId = user.getTargetId();
			user.setFollowing(true);
		} else {
			unfollowUserId = "";
		}
		owner.adapter4.notifyDataSetChanged();
		FriendApi.cancelFollowRequest(user.getUserId(), unfollowUserId, new UnFollowRequestCallback(this,
				user));
	}

	@Override
	public final void onStop() {
		owner.adapter4.notifyDataSetChanged();
	}
}
