/*
 * On a profile response, saves the user through UserDao and fills ChatDetailsActivity's avatar,
 * name, department-title and company fields and their views. Failures are ignored.
 */
package com.pellezo.school.activity.chat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.MyProfileResponse;

/**
 * 用户信息回掉
 * 
 */
final class UserInfoCallback extends BaseJsonHandler<MyProfileResponse> {

	private final ChatDetailsActivity activity;

	UserInfoCallback(ChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(MyProfileResponse userResponse) {
		if (userResponse != null) {
			User user = userResponse.getUser();
			if (user != null) {
				// Unlike FollowUserCallback, every non-null user is saved, whatever its follow
				// type.
				UserDao.saveUser(activity, userResponse.getUser());
				activity.avatarUrl = user.getAvatar();
				activity.displayName = user.getDisplayName();
				String dep = user.getDep();
				// A null department drops the title as well and the text is empty; otherwise the
				// two are concatenated with no separator.
				dep = dep == null ? "" : dep + user.getTitle();
				activity.departmentTitle = dep;
				activity.company = user.getCompany();
				// The avatar is loaded asynchronously by ImageLoader into avatarView, while the
				// text fields below are set at once.
				ImageLoader.getInstance().displayImage(activity.avatarUrl, activity.avatarView);
				activity.nameView.setText(activity.displayName);
				activity.titleView.setText(activity.departmentTitle);
				activity.companyView.setText(activity.company);
			}
		}
	}

	@Override
	public final void onFailure2(Throwable error, String msg) {
	}

}
