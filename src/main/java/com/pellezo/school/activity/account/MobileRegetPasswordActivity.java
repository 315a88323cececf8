/*
 * Collects the new password twice and sends it, with the mobile number and SMS code received as
 * extras, to PassportApi.resetPasswordConfirm. The two field listeners are handed this activity,
 * and onEditChange gates the submit button. A tap checks length and then equality, and each
 * failure opens its own prepared dialog. showMessage is package-visible and fills the text of a
 * generic alert.
 */
package com.pellezo.school.activity.account;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.pellezo.net.PassportApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.HashUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.WithClearerEditText;

/**
 * Password reset, last step: the new password twice. The server checks the SMS code from
 * MobileVerifyActivity with it and signs the user in; MobileRegetPasswordResponseCallback routes on.
 */
public class MobileRegetPasswordActivity extends BaseActivity implements View.OnClickListener {
	String mobileNumber;
	private String verifyCode;
	private WithClearerEditText passwordInput;
	private WithClearerEditText confirmInput;
	private Button submitButton;
	private JwAlertDialog shortDialog;
	private JwAlertDialog mismatchDialog;
	private JwAlertDialog messageDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		// Both extras are set by MobileVerifyActivity's Next button, which trims the code.
		mobileNumber = getIntent().getStringExtra("phone_number");
		verifyCode = getIntent().getStringExtra("verify_code");
		passwordInput = (WithClearerEditText) findViewById(R.id.password_input);
		confirmInput = (WithClearerEditText) findViewById(R.id.confirm_input);
		submitButton = (Button) findViewById(R.id.btn_start);
		passwordInput.setHint(getString(R.string.account_password_hint));
		confirmInput.setHint(getString(R.string.account_confirm_password_hint));
		// Both fields mask their text as passwords.
		for (WithClearerEditText input : new WithClearerEditText[] { passwordInput, confirmInput }) {
			input.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		passwordInput.setTextChangeListener(new MobileRegetPasswordChangeListener(this));
		confirmInput.setTextChangeListener(new MobileRegetPasswordEditListener(this));
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// shortDialog and mismatchDialog share a title and differ only in their message and OK
		// listener.
		shortDialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_password_error_title)
				.setMessage(R.string.dialog_password_error)
				.setPositiveButton(R.string.confirm, new MobileRegetPasswordTipOkListener(this)).create();
		mismatchDialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_password_error_title)
				.setMessage(R.string.account_password_not_match)
				.setPositiveButton(R.string.confirm, new MobileRegetPasswordErrorOkListener(this)).create();
		// Built with an empty message; showMessage replaces the text each time the dialog is
		// shown.
		messageDialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_title).setMessage("")
				.setPositiveButton(R.string.confirm, new MobileRegetPasswordAlertOkListener(this)).create();
	}

	/** Submit needs both fields filled. */
	void onEditChange() {
		// "abc" with "" keeps the button disabled, and any non-empty pair enables it; length and
		// match are left to onClick.
		submitButton.setEnabled(!TextUtils.isEmpty(passwordInput.getText()) && !TextUtils.isEmpty(confirmInput.getText()));
	}

	void showMessage(String message) {
		messageDialog.show();
		messageDialog.getMessageView().setText(message);
	}

	@Override
	public void onClick(View v) {
		// Checks stop at the first failure in this order: too short, then mismatch, then the
		// request. The back button skips them all.
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (!InputValidator.hasMinimumLength(passwordInput.getText())) {
			shortDialog.show();
		} else if (!passwordInput.getText().equals(confirmInput.getText())) {
			mismatchDialog.show();
		} else {
			// The password is sent as HashUtil.hash of the text, the same hash MobileLoginActivity
			// sends.
			PassportApi.resetPasswordConfirm(mobileNumber, verifyCode, HashUtil.hash(passwordInput.getText()),
					new MobileRegetPasswordResponseCallback(this, this, true));
		}
	}
}
