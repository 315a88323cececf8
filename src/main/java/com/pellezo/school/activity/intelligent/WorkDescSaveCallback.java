/*
 * Applies the result of a work description update. On success the captured text is set on the
 * current user and saved locally with the avatar kept, a success toast is shown, and the profile
 * and work description card are refreshed. A network failure or a failing status each show a
 * save-error toast after the base handling.
 */
package com.pellezo.school.activity.intelligent;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class WorkDescSaveCallback extends BaseJsonHandler<BaseResponse> {
	/**
	 * The text as it was sent, kept so that success stores exactly what the server accepted.
	 */
	private final String workDesc;
	
    WorkDescSaveCallback(WorkDescEditAction action, Activity activity, boolean b, String workDesc) {
        super(activity, true);
    	this.action = action;
    	this.workDesc = workDesc;
    }
	
    final WorkDescEditAction action;
    
    @Override
    public final void onFailure2(Throwable t, String s) {
        super.onFailure2(t, s);
        ToastUtil.showToast(this.action.activity.getApplicationContext(), this.action.activity.getString(R.string.save_error));
    }
    @Override
    public final void onStatusFail2(BaseResponse baseResponse) {
        super.onStatusFail2(baseResponse);
        ToastUtil.showToast(this.action.activity.getApplicationContext(), this.action.activity.getString(R.string.save_error));
    }
    @Override
    public final void onSuccess(BaseResponse baseResponse) {
        // The user object changes only here, so a failed save leaves the local description as it
        // was.
        this.action.activity.currentUser.setworkDesc(this.workDesc);
    	this.action.activity.currentUser.doUpdate();
    	UserDao.updateUserKeepAvatar(this.action.activity, this.action.activity.currentUser);
    	ToastUtil.showToast(this.action.activity.getApplicationContext(), this.action.activity.getString(R.string.save_success));
    	this.action.activity.refreshProfile();
        this.action.activity.pagerAdapter.setCards(this.action.activity.matchedUsers, true, EditType.C_WorkDesc);
    }
}
