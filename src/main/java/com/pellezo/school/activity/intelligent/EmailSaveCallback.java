/*
 * Applies the result of an email update sent by EmailEditAction. On success the captured email is
 * set on the current user and saved locally, and the profile and email card are refreshed. A
 * network failure or a failing status each show a save-error toast after the base handling.
 */
package com.pellezo.school.activity.intelligent;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class EmailSaveCallback extends BaseJsonHandler<BaseResponse> {
    final EmailEditAction emailAction;
    private final String email;

    EmailSaveCallback(final EmailEditAction emailAction, final String email) {
        this.emailAction = emailAction;
        this.email = email;
    }

    @Override
    public final void onFailure2(final Throwable t, final String s) {
        super.onFailure2(t, s);
        ToastUtil.showToast(this.emailAction.activity.getApplicationContext(), this.emailAction.activity.getString(R.string.save_error));
    }

    @Override
    public final void onStatusFail2(final BaseResponse baseResponse) {
        super.onStatusFail2(baseResponse);
        ToastUtil.showToast(this.emailAction.activity.getApplicationContext(), this.emailAction.activity.getString(R.string.save_error));
    }

    @Override
    public final void onSuccess(BaseResponse baseResponse) {
    	// The email reaches the user object only here, after success, so a rejected update leaves
    	// the local profile unchanged.
    	emailAction.activity.currentUser.setEmail(this.email);
    	emailAction.activity.currentUser.doUpdate();
    	UserDao.updateUserKeepAvatar(emailAction.activity, emailAction.activity.currentUser);
    	emailAction.activity.refreshProfile();
        emailAction.activity.pagerAdapter.setCards(emailAction.activity.matchedUsers, true, EditType.D_Email);
    }
}
