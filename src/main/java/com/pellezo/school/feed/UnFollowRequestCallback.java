/*
 * Finishes an unfollow started by UnFollowConfirmListener. Success steps the follow type back via
 * FollowType.typeAfterUnFollow and deletes the stored user-target row through UserDao. Success,
 * error and failure each clear the following flag and redraw the list through
 * owner.owner.adapter4, the LikeListItem's adapter.
 */
package com.pellezo.school.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.FollowType;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;

final class UnFollowRequestCallback extends BaseJsonHandler<UserInfoResponse> {

	private final BaseUser user;
	final UnFollowConfirmListener owner;

	UnFollowRequestCallback(UnFollowConfirmListener listener, BaseUser targetUser) {
		owner = listener;
		user = targetUser;
	}

	@Override
	public final void onSuccess(UserInfoResponse response) {
		user.setFollowType(FollowType.typeAfterUnFollow(user.getFollowType()));
		UserDao.deleteUserTarget(JwApplication.getInstance(), user.getUserId(), user.getTargetId());
		user.setFollowing(false);
		owner.owner.adapter4.notifyDataSetChanged();
	}

	@Override
	public final void onError(UserInfoResponse response) {
		// On error or failure the follow type is left unchanged, so the row keeps its
		// cancel-follow label.
		super.onError(response);
		user.setFollowing(false);
		owner.owner.adapter4.notifyDataSetChanged();
	}

	@Override
	public final void onFailure2(Throwable e, String msg) {
		super.onFailure2(e, msg);
		user.setFollowing(false);
		owner.owner.adapter4.notifyDataSetChanged();
	}

}
