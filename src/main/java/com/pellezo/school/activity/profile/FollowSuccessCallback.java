/*
 * On a successful reply it removes the stored link between the signed-in user and the viewed user
 * through UserDao. It then flips the follow type and refreshes the follow button and contacts.
 */
package com.pellezo.school.activity.profile;

import android.support.v4.app.Fragment;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.response.BaseResponse;

/**
 * @exclude
 */
final class FollowSuccessCallback extends BaseJsonHandler {

	final OtherPeopleProfileFragment fragment;
	
	/**
	 * @name FollowSuccessCallback 构造器
	 * @param otherPeopleProfileFragment OtherPeopleProfileFragment 别人的个人档案
	 * @param fragment Fragment
	 * @param flag boolean 异步
	 */
	FollowSuccessCallback(
			OtherPeopleProfileFragment otherPeopleProfileFragment,
			Fragment fragment, boolean flag) {
		// The flag argument is not used; false is always passed.
		super(fragment, false);
		this.fragment = otherPeopleProfileFragment;
	}

	/**
	 * @exclude
	 */
	@Override
	public final void onSuccess(BaseResponse response) {
		// An exception in any step is printed and skips the remaining steps.
		try {
			UserDao.deleteUserTarget(fragment.getActivity(), fragment.currentUserId, fragment.userId);
			fragment.toggleFollowType();
			fragment.updateFollowButton(fragment.user.getFollowType());
			fragment.fillContacts();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
