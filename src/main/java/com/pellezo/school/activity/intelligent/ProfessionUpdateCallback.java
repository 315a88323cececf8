/*
 * Handles the answer to updating an existing profession. On success with a body, the profession
 * keeps its own id, takes the server's page id, company name and colleague count, and is updated
 * in the local table. The profile and profession card are then refreshed. On status 1000 it shows
 * a not-allowed toast and reloads the stored professions into the current user's list.
 */
package com.pellezo.school.activity.intelligent;

import android.app.Activity;
import android.widget.Toast;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.ResourceResponse;
import com.pellezo.school.util.ToastUtil;

final class ProfessionUpdateCallback extends BaseJsonHandler<ResourceResponse> {
	final IntelligentActivity.EditActionProfession profession;
	
    ProfessionUpdateCallback(IntelligentActivity.EditActionProfession profession, Activity activity, boolean b) {
        super(activity, true);
        this.profession = profession;
    }

	@Override
	public void onSuccess(ResourceResponse response) {
		if(response != null){
			// The id comes from the profession itself, not from the response.
			String professId = this.profession.profession.getProfessionId();
			this.profession.profession.setProfessionId(String.valueOf(professId));
			long colleagueCount = response.getCount();
			this.profession.profession.setPageId(String.valueOf(response.getPageId()));
			this.profession.profession.setFatherCompanyName(response.getName());
			// Unlike the insert path, a count of 0 resets the colleague count to "0" and the
			// notice flag to "0", so an earlier notice is cleared.
			if(colleagueCount != 0){
				this.profession.profession.setColleagueCount(String.valueOf(colleagueCount));
				this.profession.profession.setHasColNotice("1");
			} else {
				this.profession.profession.setColleagueCount("0");
				this.profession.profession.setHasColNotice("0");
			}
			ProfessionDao.updateProfession(this.profession.activity, this.profession.profession);
		}
		this.profession.activity.refreshProfile();
		this.profession.activity.pagerAdapter.setCards(this.profession.activity.matchedUsers, true, EditType.E_Profession);
	}

	@Override
	public void onStatusFail2(ResourceResponse response) {
		// Other failing statuses show nothing and leave the current user's list as it is.
		if(1000 == response.getStatus()){
			ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
			ProfessionDao.loadProfessions(this.profession.activity, this.profession.activity.userId, this.profession.activity.currentUser.getProfessionList());
		}
	}
	
	/**
	 * Start and failure only defer to the base handler.
	 */
	@Override
	public void onStart2() {
		super.onStart2();
	}
	
	@Override
	public void onFailure2(Throwable error, String content) {
		super.onFailure2(error, content);
	}
}
