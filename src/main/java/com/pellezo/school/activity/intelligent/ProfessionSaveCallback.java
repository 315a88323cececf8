/*
 * Handles the answer to saving a new profession from the profession edit action. On success with a
 * body, the server values are copied in, and the colleague fields are set only when the count is
 * non-zero. The profession is then inserted locally, and the profile and profession card are
 * refreshed either way. A failing status shows the not-allowed text for status 1000 and the
 * server's message otherwise.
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

final class ProfessionSaveCallback extends BaseJsonHandler<ResourceResponse> {
    final IntelligentActivity.EditActionProfession profession;
    
    ProfessionSaveCallback(IntelligentActivity.EditActionProfession profession, Activity activity, boolean b) {
        super(activity, true);
        this.profession = profession;
    }

	@Override
	public void onSuccess(ResourceResponse response) {
		if(response != null){
			long professionId = response.getId();
			long colleagueCount = response.getCount();
			// The server-assigned id, page id and company name are copied into the profession
			// before the local insert. Ids are stored as strings.
			this.profession.profession.setProfessionId(String.valueOf(professionId));
			this.profession.profession.setPageId(String.valueOf(response.getPageId()));
			this.profession.profession.setFatherCompanyName(response.getName());
			// A count of 0 leaves the earlier colleague fields untouched. A count of 3 stores "3"
			// and a notice flag of "1".
			if(colleagueCount != 0){
				this.profession.profession.setColleagueCount(String.valueOf(colleagueCount));
				this.profession.profession.setHasColNotice("1");
			}
			ProfessionDao.insertProfession(this.profession.activity, this.profession.profession);
		}
		this.profession.activity.refreshProfile();
		this.profession.activity.pagerAdapter.setCards(this.profession.activity.matchedUsers, true, EditType.E_Profession);
	}

	@Override
	public void onStatusFail2(ResourceResponse response) {
		if(1000 == response.getStatus()){
			ToastUtil.showToast(JwApplication.getInstance(), R.string.tip_not_allowed, Toast.LENGTH_LONG);
		} else {
			ToastUtil.postToast(JwApplication.getInstance(), response.getMessage(), Toast.LENGTH_LONG);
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
