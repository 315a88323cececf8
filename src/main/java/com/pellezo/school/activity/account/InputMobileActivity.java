/*
 * Asks for a mobile number and binds it to the current user. launch passes isThirdRegistered as an
 * extra. Next shows one of two prebuilt alert dialogs for an empty or malformed number. Otherwise
 * it calls PassportBindApi.bind with the trimmed number and lets MobileVerifyCallback handle the
 * reply.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.pellezo.net.PassportBindApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;

public class InputMobileActivity extends BaseActivity implements OnClickListener {
	EditText mobileEdit;
	Button nextButton;
	private JwAlertDialog emptyMobileDialog;
	private JwAlertDialog invalidMobileDialog;

	public static void launch(Activity activity, boolean isThirdRegistered) {
		Intent intent = new Intent(activity, InputMobileActivity.class);
		intent.putExtra("isThirdRegistered", isThirdRegistered);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_mobile);

		mobileEdit = (EditText) findViewById(R.id.etMobile);
		nextButton = (Button) findViewById(R.id.btnNext);
		nextButton.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);

		mobileEdit.addTextChangedListener(new MobileInputWatcher(this));
		// Both dialogs are built once and reused. The isShowing checks in onClick keep repeated
		// taps from opening a second copy.
		invalidMobileDialog = new AlertDialogBuilder(this)
				.setTitle(R.string.dialog_password_error_title)
				.setMessage(R.string.dialog_password_error)
				.setPositiveButton(R.string.confirm, new DismissOnClickListener(this))
				.create();
		emptyMobileDialog = new AlertDialogBuilder(this).setTitle(R.string.dialog_password_error_title)
				.setMessage(R.string.fill_in_yout_number)
				.setPositiveButton(R.string.confirm, new DismissOnClickListener(this))
				.create();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// The back button closes the screen without binding anything.
			finish();
			break;
		case R.id.btnNext:

			// Both checks run on the untrimmed text; only the value passed to bind is trimmed.
			if (TextUtils.isEmpty(mobileEdit.getText().toString())) {
				if (emptyMobileDialog != null && !emptyMobileDialog.isShowing()) {
					emptyMobileDialog.show();
				}
			} else if (!InputValidator.matchesMobileNumber(mobileEdit.getText().toString())) {
				if (invalidMobileDialog != null && !invalidMobileDialog.isShowing()) {
					invalidMobileDialog.show();
				}
			} else {
				PassportBindApi.bind(userId, mobileEdit.getText().toString().trim(), new MobileVerifyCallback(
						InputMobileActivity.this, this, true));
			}
			break;
		}
	}
}
