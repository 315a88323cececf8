/*
 * Handles the result of saving the contact email. Success returns to the caller with RESULT_OK and
 * the email under the "email" extra. Failures run the base handling, then show a save-error toast
 * and leave the screen open.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class SaveContactCallback extends BaseJsonHandler<BaseResponse> {

    final NewEditContactActivity activity;

    SaveContactCallback(NewEditContactActivity parent) {
        activity = parent;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        Intent data = new Intent();
        // The email is read from the field when the response arrives, not captured at the moment
        // the request was sent.
        data.putExtra("email", activity.emailField.getText().toString());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public final void onFailure2(Throwable t, String errorMsg) {
        super.onFailure2(t, errorMsg);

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
}
