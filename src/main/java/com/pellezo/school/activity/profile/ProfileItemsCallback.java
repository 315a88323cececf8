package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.ProfileFeedListResponse;

/**
 * @exclude
 * @name  ProfileItemsCallback 简介
 */
final class ProfileItemsCallback extends
		BaseJsonHandler<ProfileFeedListResponse> {
	final OtherPeopleProfileFragment fragment;
	/**
	 * @name ProfileItemsCallback 个人档案项目回调
	 * @param otherProfileFragment 另一个人的档案片段
	 */
	ProfileItemsCallback(OtherPeopleProfileFragment otherProfileFragment) {
		super();
		this.fragment = otherProfileFragment;
	}
	/**
	 * 请求成功
	 * @param baseresponse 信息流列表
	 */
	@Override
	public final void onSuccess(ProfileFeedListResponse feedlist) {
		// A null or empty page adds nothing. fillDynamicCard still runs, so the fragment always
		// hears that the load ended.
		if (feedlist.getFeeds() != null && feedlist.getFeeds().size() > 0)
			fragment.feeds.addAll(feedlist.getFeeds());

		fragment.fillDynamicCard(feedlist);
	}
}
