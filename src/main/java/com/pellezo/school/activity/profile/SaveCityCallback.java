/*
 * Handles the reply to saving the chosen city in SelectCityActivity. On success it shows a toast
 * and returns selectedCity to the caller under the "city" extra with RESULT_OK. On a transport
 * failure or a failed status it shows an error toast and finishes without setting a result, so the
 * caller gets the default canceled result.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class SaveCityCallback extends BaseJsonHandler<BaseResponse> {

    final SelectCityActivity activity;

    SaveCityCallback(final SelectCityActivity selectCityActivity) {
        activity = selectCityActivity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.save_success));
        Intent intent = new Intent();
        intent.putExtra("city", activity.selectedCity);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public final void onFailure2(Throwable throwable, String result) {
        // The base handling runs first, and then the activity closes in either failure path.
        super.onFailure2(throwable, result);
        ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.save_error));
        activity.finish();
    }

    @Override
    public final void onStatusFail2(BaseResponse response) {
        super.onStatusFail2(response);
        ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.save_error));
        activity.finish();
    }
}
