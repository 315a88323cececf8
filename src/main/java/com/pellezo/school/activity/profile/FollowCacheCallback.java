package com.pellezo.school.activity.profile;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.FollowCacheDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;

/**
 * @exclude
 * @name FollowCacheCallback  follow 缓存被接收的回调
 */
 final class FollowCacheCallback extends
		BaseJsonHandler<UserInfoResponse> {
	final OtherPeopleProfileFragment fragment;
	private final String localKey;
	private final String remoteKey;
	/**
	 * @name FollowCacheCallback 请求成功后更新关注缓存的状态
	 * @param otherPeopleProfileFragment  OtherPeopleProfileFragment 别人的用户档案
	 * @param activity Activity 活动
	 * @param flag boolean 异步
	 * @param localkey String 本地key
	 * @param remotekey String 远程Key
	 */
	FollowCacheCallback(OtherPeopleProfileFragment otherPeopleProfileFragment,
			Activity activity, boolean flag, String localkey, String remotekey) {
		// The superclass is always built with true. The flag argument is not passed on.
		super(activity, true);
		fragment = otherPeopleProfileFragment;
		localKey = localkey;
		remoteKey = remotekey;
	}
	/**
	 * 接收请求成功
	 * @param baseresponse 基本信息
	 */
	@Override
	public final void onSuccess(UserInfoResponse response) {
		// Only a non-null response with status 0 updates the cache. It writes request status 1 for
		// this localKey and remoteKey pair, and errors are only logged.
		if (response != null && response.getStatus() == 0)
			try {
				FollowCacheDao.updateRequestStatus(fragment.getActivity(),
						localKey, remoteKey, 1);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
	}
}
