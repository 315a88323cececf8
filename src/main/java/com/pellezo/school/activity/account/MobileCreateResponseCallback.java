/*
 * Handles the three outcomes of the mobile-number request. Each path closes the activity's
 * progress dialog if it is showing, then either opens the verify screen or shows a toast.
 */
package com.pellezo.school.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.PlainResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * Handles the reply to the request started from MobileCreateNextClickListener. On success it moves on to
 * MobileBindVerifyActivity with the number under "phone_number".
 */
final class MobileCreateResponseCallback extends BaseJsonHandler<PlainResponse> {

    final MobileCreateNextClickListener owner;

    MobileCreateResponseCallback(MobileCreateNextClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(PlainResponse response)
	{
		// The number passed on is activity.mobileNumber, not the live field text.
		Intent intent = new Intent(owner.activity, MobileBindVerifyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("phone_number", owner.activity.mobileNumber);
        intent.putExtras(bundle);
        
        // The intent is built before this step, and the dialog is closed before startActivity, so
        // it is never left showing behind the next screen.
        if(owner.activity.progressDialog.isShowing())
        {
        	owner.activity.progressDialog.dismiss();
        }
        owner.activity.startActivity(intent);
	}

	@Override
	public final void onStatusFail2(PlainResponse response)
	{
        if(owner.activity.progressDialog.isShowing())
        {
        	owner.activity.progressDialog.dismiss();
        }
        // A null response produces no toast, and String.valueOf turns a null message into the text
        // "null".
        if(response != null)
        	ToastUtil.showToast(owner.activity.getActivity2(), String.valueOf(response.getMessage()));
	}

	@Override
	public final void onFailure2(Throwable throwable, String rawJsonData)
	{
		if(owner.activity.progressDialog.isShowing())
        {
        	owner.activity.progressDialog.dismiss();
        }
		// An empty body, or one that contains the server_error string, gets the generic
		// networkerror text. Any other body is shown as it is; for example, a plain-text error
		// reply appears verbatim in the toast.
		if(TextUtils.isEmpty(rawJsonData) || rawJsonData.contains(owner.activity.getString(R.string.server_error)))
			ToastUtil.showToast(owner.activity.getActivity2(), owner.activity.getString(R.string.networkerror));
		else
			ToastUtil.showToast(owner.activity.getActivity2(), String.valueOf(rawJsonData));
	}
}
