/*
 * Response handler for a follow request started from a LikeListItem row. Success, error and
 * failure each clear the user's following flag and redraw the list. Only success moves the follow
 * type on via FollowType.typeAfterFollow, and an error response also shows the follow-limit toast.
 */
package com.pellezo.school.feed;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.FollowType;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.UiUtil;

final class FollowUserCallback extends BaseJsonHandler<UserInfoResponse> {

	private final BaseUser user;
	final LikeListItem owner;

	FollowUserCallback(LikeListItem listItem, BaseUser user) {
		owner = listItem;
		this.user = user;
	}

	@Override
	public final void onSuccess(UserInfoResponse response) {
		user.setFollowType(FollowType.typeAfterFollow(user.getFollowType()));
		user.setFollowing(false);
		owner.adapter4.notifyDataSetChanged();
	}

	@Override
	public final void onError(UserInfoResponse res) {
		super.onError(res);
		user.setFollowing(false);
		owner.adapter4.notifyDataSetChanged();
		user.getUserId();
		// The adapter's context must be an Activity for this cast, as LikeListItem's constructor
		// also assumes.
		UiUtil.showFollowLimitToast(res, (Activity) owner.adapter4.getContext());
	}

	@Override
	public final void onFailure2(Throwable e, String msg) {
		super.onFailure2(e, msg);
		user.setFollowing(false);
		owner.adapter4.notifyDataSetChanged();
	}
}
