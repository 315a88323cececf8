/*
 * Collects a new password twice in masked fields and checks it on the start button. The check
 * order is minimum length first, then that both fields match. Then either setPassword (empty old
 * password) or changePassword (old and new, each hashed with HashUtil). start() opens the screen
 * with startActivityForResult, so the caller learns the outcome through its onActivityResult.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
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
import com.pellezo.school.view.WithClearerEditText;

/**
 * Sets a first password (empty old password) or changes it (old password already checked by the
 * settings screen). Passwords go out hashed like that check. From settings, setting one returns
 * result 1.
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {
	WithClearerEditText passwordInput;
	WithClearerEditText confirmInput;
	Button startButton;
	ProgressDialog progressDialog;
	boolean isFromSetting;
	private String oldPassword;

	public static void start(Activity activity, String oldPassword, boolean fromSetting) {
		Intent intent = new Intent(activity, SetPasswordActivity.class);
		intent.putExtra("old_password", oldPassword);
		intent.putExtra("from_setting", fromSetting);
		// Request code 0 is what the caller's onActivityResult receives.
		activity.startActivityForResult(intent, 0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_password);
		// Null when the extra is absent; TextUtils.isEmpty treats null and "" alike, so both lead
		// to setPassword.
		oldPassword = getIntent().getStringExtra("old_password");
		isFromSetting = getIntent().getBooleanExtra("from_setting", false);
		passwordInput = (WithClearerEditText) findViewById(R.id.password_input);
		confirmInput = (WithClearerEditText) findViewById(R.id.confirm_input);
		startButton = (Button) findViewById(R.id.btn_start);
		passwordInput.setHint(getString(R.string.account_password_hint));
		confirmInput.setHint(getString(R.string.account_confirm_password_hint));
		for (WithClearerEditText input : new WithClearerEditText[] { passwordInput, confirmInput }) {
			// The class flag is needed for the password variation to take effect, which masks the
			// typed characters.
			input.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		passwordInput.setTextChangeListener(new NewPasswordWatcher(this));
		confirmInput.setTextChangeListener(new PasswordFieldWatcher(this));
		// Starts disabled; nothing in this class enables it.
		startButton.setEnabled(false);
		startButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		// Created once and shown only on the change path; the set path relies on the callback's
		// own progress flag instead.
		progressDialog = new ProgressDialog(this);
	}

	void showMessageDialog(String message) {
		new AlertDialogBuilder(this).setTitle(R.string.dialog_title).setMessage(message)
				.setPositiveButton(R.string.confirm, new OkDialogListener(this)).show();
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen without setting a result.
		if (v.getId() == R.id.btn_back) {
			finish();
			return;
		}
		// Length is checked before the match, so a short mismatched pair reports the length error.
		String password = passwordInput.getText();
		if (!InputValidator.hasMinimumLength(password)) {
			new AlertDialogBuilder(this).setTitle(R.string.dialog_password_error_title)
					.setMessage(R.string.dialog_password_error)
					.setPositiveButton(R.string.confirm, new TipDialogListener(this)).show();
		} else if (!password.equals(confirmInput.getText())) {
			new AlertDialogBuilder(this).setTitle(R.string.dialog_password_error_title)
					.setMessage(R.string.account_password_not_match)
					.setPositiveButton(R.string.confirm, new ErrorDialogListener(this)).show();
		} else if (TextUtils.isEmpty(oldPassword)) {
			PassportApi.setPassword(userId, HashUtil.hash(password), new SetPasswordCallback(this, this, true));
		} else {
			progressDialog.show();
			// The old password is hashed the same way as the new one, so the server receives two
			// hashes and no plain text.
			PassportApi.changePassword(userId, HashUtil.hash(oldPassword), HashUtil.hash(password),
					new PasswordChangeCallback(this));
		}
	}
}
