/*
 * Password-recovery screen that reuses the mobile-create layout. The user enters a mobile number
 * or an email address, and MobileForgetNextClickListener validates it and requests a reset. This
 * activity holds the views, dialogs and fields that the listener reads and writes. Next starts
 * disabled, and any mobile_number extra pre-fills the input. Both the back button and the
 * back-to-login button finish the activity.
 */
package com.pellezo.school.activity.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.WithClearerEditText;

public class MobileForgetActivity extends BaseActivity implements
View.OnClickListener 

{
	Button nextButton;
	
	WithClearerEditText numberInput;
	LinearLayout mobileResetLayout;
	LinearLayout emailResetLayout;
	TextView emailSentText;
	private Button backToLoginButton;
	AlertDialog progressDialog;
	JwAlertDialog errorDialog;
	String mobileNumber;
	BaseJsonHandler<?> resetCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reset-specific views are looked up in this shared layout; backToLoginButton is
		// dereferenced right away, so that view must exist in it.
		setContentView(R.layout.activity_mobile_create_new);
		numberInput = (WithClearerEditText) findViewById(R.id.mobile_create_number_input);
		
		nextButton = (Button) findViewById(R.id.mobile_create_new_next_btn);
		mobileResetLayout = (LinearLayout) findViewById(R.id.layout_mobile_reget_psw);
		emailResetLayout = (LinearLayout) findViewById(R.id.layout_email_reget_pwd);
		emailSentText = (TextView) findViewById(R.id.tv_send_email_word);
		backToLoginButton = (Button) findViewById(R.id.btn_back_to_login);
		backToLoginButton.setOnClickListener(this);
		nextButton.setEnabled(false);
		numberInput.getEditText().addTextChangedListener(
				new MobileForgetInputWatcher(this));
		mobileNumber = getIntent().getStringExtra("mobile_number");
		if (!TextUtils.isEmpty(mobileNumber)) {
			numberInput.setText(mobileNumber);
		}
		nextButton.setOnClickListener(new MobileForgetNextClickListener(this));

		progressDialog = new ProgressDialog(this);
		progressDialog
				.setOnDismissListener(new MobileForgetDismissListener(this));
		// Shown by the next-click listener when the input is neither a valid mobile number nor an
		// email address.
		errorDialog = new AlertDialogBuilder(this)
				.setTitle(R.string.dialog_password_error_title)
				.setMessage(R.string.dialog_account_num_error)
				.setPositiveButton(R.string.confirm,
						new MobileForgetOkClickListener(this))
				.create();

		clearFocusDelayed(numberInput.getEditText());
	}

	@Override
	public void onClick(View view) {
		// btn_back and btn_back_to_login share the finish path; any other id does nothing.
		switch (view.getId()) {
		case R.id.btn_back:
		case R.id.btn_back_to_login:
			finish();
			break;
		default:
			break;
		}
	}
}
