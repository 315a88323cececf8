/*
 * On success, writes the edit action's education into the local database, refreshes the profile,
 * shows a saved toast and rebuilds the cards for the education item. On a failing status, it
 * replaces the current user's in-memory education list with what the database holds.
 */
package com.pellezo.school.activity.intelligent;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * Handles the server's answer to saving the edited education.
 */
final class EducationSaveCallback extends BaseJsonHandler<UserInfoResponse> {
    final IntelligentActivity.EditActionEducation education;
    
    EducationSaveCallback(IntelligentActivity.EditActionEducation education, Activity activity, boolean b) {
        super(activity, true);
        this.education = education;
    }

	@Override
	public void onSuccess(UserInfoResponse baseResponse) {
		EducationDao.updateEducation(education.activity.getApplicationContext(), education.education);
		this.education.activity.refreshProfile();
		ToastUtil.showToast(JwApplication.getInstance(), R.string.save_success);
		this.education.activity.pagerAdapter.setCards(this.education.activity.matchedUsers, true, EditType.F_Education);
	}

	@Override
	public void onStatusFail2(UserInfoResponse userInfoResponse) {
		// Status 1000 adds a long not-allowed toast. Other failing statuses show nothing, but the
		// list is still reloaded below.
		if(1000 == userInfoResponse.getStatus()){
			ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
		}
		this.education.activity.currentUser.setEducationList(EducationDao.queryEducations(this.education.activity
				.getApplicationContext(), this.education.activity.userId));
	}		
}
