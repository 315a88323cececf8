/*
 * Screen where the user types a mobile number to create an account or to sign in quickly. onCreate
 * changes the title and hint when the from extra is create_account, pre-fills any mobile_number
 * extra, and keeps Next disabled until the input watcher reacts. It also prepares the progress and
 * error dialogs that MobileCreateNextClickListener shows; that listener reads and writes this
 * activity's package-private fields. onClick finishes the activity when it receives the btn_back
 * view.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.WithClearerEditText;

public class MobileCreateActivity extends BaseActivity implements
View.OnClickListener {
	Button nextButton;
	
	WithClearerEditText numberInput;
	/**
	 * Created as a ProgressDialog whose window content the next-click listener replaces with the
	 * loading layout once shown.
	 */
	AlertDialog progressDialog;
	JwAlertDialog errorDialog;
	/**
	 * Holds the pre-filled number at first and is overwritten with the typed number when Next
	 * submits.
	 */
	String mobileNumber;
	BaseJsonHandler<?> requestCallback;

	
	public static void start(Activity activity, String from) {
		Intent intent = new Intent(activity, MobileCreateActivity.class);
		intent.putExtra("from" , from);
		activity.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_create_new);
		numberInput = (WithClearerEditText) findViewById(R.id.mobile_create_number_input);
		
		// The title and hint change only when from equals create_account exactly; a missing or
		// different value keeps the layout's text.
		if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("from")) && getIntent().getStringExtra("from").equals("create_account")) {
			((TextView)findViewById(R.id.importcontact_title)).setText(R.string.text_new_account);
			numberInput.setHint(getString(R.string.your_mobile_number));
		}
		
		nextButton = (Button) findViewById(R.id.mobile_create_new_next_btn);
		nextButton.setEnabled(false);
		numberInput.getEditText().addTextChangedListener(
				new MobileCreateInputWatcher(this));
		
		mobileNumber = getIntent().getStringExtra("mobile_number");
		if (!TextUtils.isEmpty(mobileNumber)) {
			numberInput.setText(mobileNumber);
		}
		nextButton.setOnClickListener(new MobileCreateNextClickListener(this));

		// The dismiss listener is attached before the dialog is ever shown, so it sees every
		// dismissal.
		progressDialog = new ProgressDialog(this);
		progressDialog
				.setOnDismissListener(new MobileCreateDismissListener(this));
		// Shown by the next-click listener when the typed text fails mobile-number validation.
		errorDialog = new AlertDialogBuilder(this)
				.setTitle(R.string.dialog_password_error_title)
				.setMessage(R.string.dialog_password_error)
				.setPositiveButton(R.string.confirm,
						new MobileCreateOkClickListener(this))
				.create();

		   clearFocusDelayed(numberInput.getEditText());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	
}
