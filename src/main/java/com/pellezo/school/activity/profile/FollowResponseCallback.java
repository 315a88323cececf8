/*
 * Handles the reply to a follow request made from OtherPeopleProfileFragment. On status 0 it flips
 * the fragment's follow type, redraws the follow button from the user's new type and refills the
 * contacts. A failure goes to FollowRequestCallback's handling and is then logged.
 */
package com.pellezo.school.activity.profile;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.pellezo.school.activity.friends.FollowRequestCallback;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;

/**
 * @exclude
 * @name FollowResponseCallback
 */
final class FollowResponseCallback extends
		FollowRequestCallback<UserInfoResponse> {
	final OtherPeopleProfileFragment fragment;
	/**
	 * @name FollowResponseCallback 接收到关注用户的请求成功时候的回调
	 * @param otherPeopleProfileFragment 另一个人的个人档案视图
	 * @param fragment Fragment
	 * @param flag 异步
	 */
	FollowResponseCallback(
			OtherPeopleProfileFragment otherPeopleProfileFragment,
			Fragment fragment, boolean flag) {
		// The flag argument is not used; false is always passed to the base class.
		super(fragment, false);
		this.fragment = otherPeopleProfileFragment;
	}
	/**
	 * 接收到关注用户的请求成功
	 * @param response 基本响应
	 */
	@Override
	public final void onSuccess(UserInfoResponse response) {
		// A reply that arrives after the fragment has left its activity is dropped, since the
		// steps below use the activity's UI.
		if (fragment.getActivity() == null)
			return;
		if (response.getStatus() == 0)
			try {
				// The type is toggled first, so the button reads the updated follow type.
				fragment.toggleFollowType();
				fragment.updateFollowButton(fragment.user.getFollowType());
				fragment.fillContacts();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
	}
	/**
	 * 关注用户失败
	 * @param response 用户信息请求
	 */
	@Override
	public final void onFailure(BaseResponse response) {
		super.onFailure((UserInfoResponse) response);
		Log.d("attention", "关注失败");
	}
}
