/*
 * Handles the result of saving the edited tags. Success sets RESULT_OK and closes the editor.
 * Either kind of failure runs the base handling, then shows a save-error toast and keeps the
 * editor open.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class EditTagSaveCallback extends BaseJsonHandler<BaseResponse> {
    final EditTagActivity activity;

    EditTagSaveCallback(EditTagActivity parent) {
        activity = parent;
    }

    @Override
    public final void onFailure2(Throwable error, String content) {
        super.onFailure2(error, content);
        // The editor is not finished on failure, so the user's current tags stay in place for
        // another save.
        ToastUtil.showToast(
            activity.getApplicationContext(),
            activity.getString(R.string.save_error)
        );
    }

    @Override
    public final void onStatusFail2(BaseResponse result) {
        super.onStatusFail2(result);
        ToastUtil.showToast(
            activity.getApplicationContext(),
            activity.getString(R.string.save_error)
        );
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
