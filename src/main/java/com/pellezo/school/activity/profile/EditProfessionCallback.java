/*
 * Receives the server's answer to a profession save. On success it copies the returned id, page id
 * and company name into the profession, stores it locally, sets result code 1015 and closes the
 * screen. Either failure path dismisses the progress dialog and closes the screen without setting
 * that result.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.ResourceResponse;
import com.pellezo.school.util.UiUtil;

final class EditProfessionCallback extends BaseJsonHandler<ResourceResponse> {

    final EditProfileBaseActivity activity;
    private final Profession profession;

    EditProfessionCallback(EditProfileBaseActivity activity, Profession profession) {
        this.activity = activity;
        this.profession = profession;
    }

    @Override
    public final void onSuccess(ResourceResponse response) {
        // A null response does nothing at all: the progress dialog stays up and the activity stays
        // open.
        if (response != null) {
            final long resourceId = response.getId();
            long colleagueCount = response.getCount();
            profession.setProfessionId(String.valueOf(resourceId));
            profession.setPageId(String.valueOf(response.getPageId()));
            profession.setFatherCompanyName(response.getName());

            // A zero count leaves the profession's existing colleague count and notice flag
            // unchanged. A count of 3 stores "3" and sets the flag to "1".
            if (colleagueCount != 0) {
                profession.setColleagueCount(String.valueOf(colleagueCount));
                profession.setHasColNotice("1");
            }

            ProfessionDao.insertProfession(activity.context, profession);
            activity.setResult(1015);

            UiUtil.dismissDialogSafely(activity, activity.progressDialog);
            activity.finish();
        }
    }

    @Override
    public final void onStatusFail2(ResourceResponse response) {
        UiUtil.dismissDialogSafely(activity, activity.progressDialog);
        activity.finish();
    }

    @Override
    public final void onFailure2(Throwable t, String errorMsg) {
        UiUtil.dismissDialogSafely(activity, activity.progressDialog);
        activity.finish();
        super.onFailure2(t, errorMsg);
    }
}
