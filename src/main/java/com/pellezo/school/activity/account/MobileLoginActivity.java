/*
 * Builds the login form: two watcher classes on the account and password fields drive the enter
 * button, and a tap shows a loading dialog and sends the request to PassportApi.login. The reply
 * goes to MobileLoginResponseCallback and dialog dismissal goes to MobileLoginDismissListener.
 * enterFailDialog is prepared up front with MobileLoginErrorOkListener on its OK button. Forget,
 * register and back route to other screens.
 */
package com.pellezo.school.activity.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.PassportApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.HashUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.WithClearerEditText;

/**
 * Login with a mobile number or an email and a password. The password goes out hashed like the
 * settings' password check. The last account typed ("user_mobile") is filled in.
 */
public class MobileLoginActivity extends BaseActivity implements View.OnClickListener {
	WithClearerEditText accountInput;
	WithClearerEditText passwordInput;
	Button enterButton;
	BaseJsonHandler<?> loginCallback;
	AlertDialog progressDialog;
	JwAlertDialog enterFailDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_login);
		accountInput = (WithClearerEditText) findViewById(R.id.account_input);
		passwordInput = (WithClearerEditText) findViewById(R.id.password_input);
		enterButton = (Button) findViewById(R.id.btn_enter);
		accountInput.setHint(getString(R.string.account_hint));
		passwordInput.setHint(getString(R.string.account_password_hint));
		passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		accountInput.getEditText().addTextChangedListener(new MobileLoginButtonWatcher(this));
		// The password field gets a different watcher class from the account field; both hold this
		// activity.
		passwordInput.getEditText().addTextChangedListener(new MobileLoginButtonStateWatcher(this));
		accountInput.setText(PrefsUtil.getString("user_mobile", ""));
		// This runs after the prefill, so the button starts disabled whatever the prefilled text
		// is.
		enterButton.setEnabled(false);
		enterButton.setOnClickListener(this);
		findViewById(R.id.tv_forget).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setOnDismissListener(new MobileLoginDismissListener(this));
		enterFailDialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_title)
				.setMessage(R.string.enter_fail_show_txt)
				.setPositiveButton(R.string.confirm, new MobileLoginErrorOkListener(this)).create();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_enter:
			// A repeat tap while the dialog is showing still sends another login but does not show
			// the dialog twice.
			if (!progressDialog.isShowing()) {
				progressDialog.show();
				// The layout is set after show() because a dialog builds its own content on first
				// show, which would replace a layout set earlier.
				progressDialog.getWindow().setContentView(R.layout.loading_dialog);
			}
			// A fresh handler is made on each tap, so loginCallback always refers to the latest
			// request's handler.
			loginCallback = new MobileLoginResponseCallback(this);
			// Only the account is trimmed. The password is hashed untrimmed, so leading or
			// trailing spaces change the hash.
			PassportApi.login(accountInput.getText().trim(), HashUtil.hash(passwordInput.getText()), loginCallback);
			break;
		case R.id.tv_forget:
			// Passes the trimmed account as the "mobile_number" extra.
			startActivity(new Intent(this, MobileForgetActivity.class).putExtra("mobile_number", accountInput.getText().trim()));
			break;
		case R.id.tv_register:
			// Register opens MobileCreateActivity in "create_account" mode.
			MobileCreateActivity.start(this, "create_account");
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}
}
