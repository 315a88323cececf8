/*
 * Edits a work description. onCreate loads the "describe" extra, cut to 140 characters, into an
 * edit box and shows its length, and JobDescribeWatcher follows later edits. Save strips line
 * breaks, checks the length and sends the text through ProfileApi.updateWorkDesc, with
 * JobDescribeSaveCallback handling the reply. Back and btnBack compare the trimmed text with the
 * loaded value, and each offers a save dialog with its own confirm listener when the two differ.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.net.ProfileApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;

public class EditJobDescribeActivity extends BaseActivity implements View.OnClickListener {
	/** 编辑简历 请求控件 **/
	public EditText describeEdit;
	public TextView describeCountView;
	/**
	 * Holds the loaded value after it is cut to 140 characters; hasChanges compares the box
	 * against it.
	 */
	private String originalDescribe;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_profile_editjob);

		describeEdit = (EditText) findViewById(R.id.ed_describe);
		describeCountView = (TextView) findViewById(R.id.text_num);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
		describeEdit.addTextChangedListener(new JobDescribeWatcher(this));
		originalDescribe = getIntent().getStringExtra("describe");
		if (!TextUtils.isEmpty(originalDescribe)) {
			// A 150-character extra is shown as its first 140 characters, with the cursor placed
			// at the end.
			if (originalDescribe.length() > 140) {
				originalDescribe = originalDescribe.substring(0, 140);
			}
			describeEdit.setText(originalDescribe);
			describeEdit.setSelection(originalDescribe.length());
			describeCountView.setText(getString(R.string.text_num, originalDescribe.length()));
		} else {
			describeCountView.setText(getString(R.string.text_num, 0));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			if (hasChanges()) {
				showSaveDialog(new JobDescribeConfirmDialogListener(this));
				return;
			}
			UiUtil.hideKeyboard(this);
			this.finish();
			break;
		case R.id.btnRight:
			saveDescribe();
			break;
		}
	}

	final void saveDescribe() {
		String describe = describeEdit.getText().toString().trim().replaceAll("\r", "").replaceAll("\n", "");

		// After CR and LF are removed, the text must be empty or 2 to 140 characters long; a
		// single character is rejected.
		if ((describe.length() > 140) || (describe.length() == 1)) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.desc_text_length));
			return;
		}
		String saveText = describe;
		if (describe.length() > 140) {
			saveText = describe.substring(0, 140);
		}
		hideKeyboard();
		// The id is taken from the base class userId, and the result is handled in
		// JobDescribeSaveCallback.
		ProfileApi.updateWorkDesc(userId, saveText, new JobDescribeSaveCallback(this));
	}

	@Override
	public void onBackPressed() {
		if (!(hasChanges())) {
			UiUtil.hideKeyboard(this);
			super.onBackPressed();
		} else {
			showSaveDialog(new JobDescribeRetryDialogListener(EditJobDescribeActivity.this));
		}
	}

	private boolean hasChanges() {
		// A null originalDescribe never equals the box text, so without the extra this reports a
		// change even when the box is empty.
		return !TextUtils.equals(describeEdit.getText().toString().trim(), originalDescribe);
	}

	private void showSaveDialog(DialogInterface.OnClickListener confirm) {
		// "是" runs the listener passed in, and "否" runs JobDescribeExitDialogListener.
		new AlertDialogBuilder(this).setTitle("是否保存")
				.setPositiveButton("是", confirm)
				.setNegativeButton("否", new JobDescribeExitDialogListener(this)).show();
	}
}
