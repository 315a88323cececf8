/*
 * Handles a password-reset reply. On success, a number in the field leads to MobileVerifyActivity,
 * carrying the number and a "forget" origin. Any other input swaps the mobile layout for the email
 * layout and shows a notice with the typed text highlighted. Both kinds of failure close the
 * progress dialog and show a toast.
 */
package com.pellezo.school.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.ActionResponse;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;

/**
 * Handles the reply to the reset request from MobileForgetNextClickListener. Success branches on whether
 * the typed input is a mobile number.
 */
final class MobileForgetResponseCallback extends BaseJsonHandler<ActionResponse> {
    final MobileForgetNextClickListener owner;

    MobileForgetResponseCallback(MobileForgetNextClickListener owner) {
        this.owner = owner;
    }

	@Override
	public final void onSuccess(ActionResponse response) {
        // The keyboard is hidden before either success branch runs.
        UiUtil.hideKeyboard(owner.activity);
        // The field is read again when the reply arrives, so the branch follows whatever text it
        // holds at that moment.
        if (InputValidator.matchesMobileNumber(owner.activity.numberInput.getEditText().getText() + "")) {
            Intent intent = new Intent(owner.activity, MobileVerifyActivity.class);
            Bundle bundle = new Bundle();
            // The extra carries activity.mobileNumber, not the field text used for the branch test
            // above.
            bundle.putString("phone_number", owner.activity.mobileNumber);
            bundle.putString("come_from", "forget");
            intent.putExtras(bundle);
            if (owner.activity.progressDialog.isShowing()) {
                owner.activity.progressDialog.dismiss();
            }
            owner.activity.startActivity(intent);
        } else {
            if (owner.activity.progressDialog.isShowing()) {
                owner.activity.progressDialog.dismiss();
            }
            // The mobile layout is hidden and the email layout shown in its place, so the user
            // stays on this screen.
            owner.activity.mobileResetLayout.setVisibility(View.GONE);
            owner.activity.emailResetLayout.setVisibility(View.VISIBLE);
            // The notice is HTML: the fixed escaped text wraps numberInput.getText() in a font tag
            // coloured #1aa2e6, and Html.fromHtml turns this into styled text.
            String indexText = "\u91cd\u7f6e\u5bc6\u7801\u90ae\u4ef6\u5df2\u53d1\u9001\u5230\u60a8\u7684\u90ae\u7bb1\uFF0C\u8BF7\u5230<font color=\"#1aa2e6\">" + (new StringBuilder()).append(owner.activity.numberInput.getText()).toString() + "</font>\u67E5\u6536";
            owner.activity.emailSentText.setText(Html.fromHtml(indexText));
        }
    }

    @Override
    public final void onStatusFail2(ActionResponse response) {
        if (owner.activity.progressDialog.isShowing()) {
            owner.activity.progressDialog.dismiss();
        }
        // A null response shows nothing, and + "" prints a null message as "null".
        if (response != null) {
            ToastUtil.showToast(owner.activity.getActivity2(), response.getMessage() + "");
        }
    }

    @Override
    public final void onFailure2(Throwable throwable, String rawJsonData) {
        if (owner.activity.progressDialog.isShowing()) {
            owner.activity.progressDialog.dismiss();
        }
        // An empty body, or one that contains server_error, gets the networkerror text; any other
        // body is toasted raw.
        if (TextUtils.isEmpty(rawJsonData) || rawJsonData.contains(owner.activity.getString(R.string.server_error))) {
            ToastUtil.showToast(owner.activity.getActivity2(), owner.activity.getString(R.string.networkerror));
        } else {
            ToastUtil.showToast(owner.activity.getActivity2(), rawJsonData + "");
        }
    }
    
}
