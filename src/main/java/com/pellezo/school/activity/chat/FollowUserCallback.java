/*
 * Handles the follow-user JSON response for ChatDetailsActivity. It shows the user's
 * department-plus-title and company, and stores the user locally only when the follow type is 1 or
 * 3; failures are ignored.
 */
package com.pellezo.school.activity.chat;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserFollowResponse;

/**
 * 关注用户回掉
 * 
 */
final class FollowUserCallback extends BaseJsonHandler<UserFollowResponse> {

	private final ChatDetailsActivity activity;

	FollowUserCallback(ChatDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(UserFollowResponse userResponse) {
		if (userResponse != null) {
			BaseUser user = userResponse.getUser();
			if (user != null) {
				String dep = user.getDep();
				// A null department drops the title too and leaves the label empty; otherwise the
				// two are joined with no separator, e.g. "Sales" and "Manager" give
				// "SalesManager".
				dep = (dep == null ? "" : dep + user.getTitle());
				activity.departmentTitle = dep;
				activity.company = user.getCompany();
				activity.titleView.setText(activity.departmentTitle);
				activity.companyView.setText(activity.company);
				if (1 == user.getFollowType() || 3 == user.getFollowType()) {
					UserDao.saveUser(activity.context, user);
				}
			}
		}
	}

	@Override
	public final void onFailure2(Throwable error, String msg) {
	}
}
