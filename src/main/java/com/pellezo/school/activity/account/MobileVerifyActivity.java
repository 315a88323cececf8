/*
 * Shows the number the code was sent to and keeps Next disabled until MobileVerifyCodeWatcher acts
 * on the code field. Next forwards the number and the trimmed code as the "phone_number" and
 * "verify_code" extras. Resend calls PassportApi.resetPassword with an inline handler. A status
 * failure reuses one prepared alert whose message is replaced each time.
 */
package com.pellezo.school.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.PassportApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.response.ActionResponse;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.WithClearerEditText;

/**
 * Password reset, step two: the SMS code sent to "phone_number". Next takes the code on to
 * MobileRegetPasswordActivity, where the server checks it with the new password; resend asks for
 * a new code.
 */
public class MobileVerifyActivity extends BaseActivity implements View.OnClickListener {
	WithClearerEditText verifyCodeInput;
	Button nextButton;
	private String phoneNumber;
	private JwAlertDialog messageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_bind_verifycode);
		phoneNumber = getIntent().getStringExtra("phone_number");
		verifyCodeInput = (WithClearerEditText) findViewById(R.id.mobile_bind_verifycode_input);
		nextButton = (Button) findViewById(R.id.act_mob_bind_vc_next_btn);
		// Next stays disabled until the code watcher, which holds this activity, changes it.
		nextButton.setEnabled(false);
		verifyCodeInput.getEditText().addTextChangedListener(new MobileVerifyCodeWatcher(this));
		((TextView) findViewById(R.id.phone_show_prompt_text)).setText(Html.fromHtml(
				"我们已发送验证码短信到这个手机号<br><font color=\"#1aa2e6\">" + phoneNumber + "</font></br>"));
		Button resendButton = (Button) findViewById(R.id.act_mob_bind_vc_check_btn);
		resendButton.setText(R.string.send_identifyingCode_again);
		resendButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		messageDialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_title).setMessage("")
				.setPositiveButton(R.string.confirm, new MobileVerifyOkClickListener(this)).create();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.act_mob_bind_vc_next_btn:
			Intent intent = new Intent(this, MobileRegetPasswordActivity.class);
			intent.putExtra("phone_number", phoneNumber);
			// The code is not checked here; a wrong code fails only at the reset confirm step.
			intent.putExtra("verify_code", verifyCodeInput.getText().trim());
			startActivity(intent);
			break;
		case R.id.act_mob_bind_vc_check_btn:
			// Only success and status failure are overridden; network failures fall to
			// BaseJsonHandler's own handling.
			PassportApi.resetPassword(phoneNumber, phoneNumber, new BaseJsonHandler<ActionResponse>(this, true) {
				@Override
				public void onSuccess(ActionResponse response) {
					// Success only shows a toast, and the typed code is left in the field.
					ToastUtil.showToast(MobileVerifyActivity.this, R.string.verify_text);
				}

				@Override
				public void onStatusFail(ActionResponse response) {
					// The server's message replaces the empty one the dialog was built with.
					messageDialog.show();
					messageDialog.getMessageView().setText(response.getMessage());
				}
			});
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
