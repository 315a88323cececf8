/*
 * A contacts prompt dialog built from a DialogParams field. It has a message and up to two
 * buttons, and it can be made cancellable. onCreate applies the options; with no options, the
 * layout shows as inflated and no button listeners are set here. A button whose text is empty is
 * hidden. A click calls the matching listener, with which = 0 for the positive button or 1 for the
 * negative, then closes the dialog.
 */
package com.pellezo.school.activity.feed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pellezo.school.R;

public class ReadContactDialog extends Dialog implements View.OnClickListener {

	private DialogParams options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_read_contact);
	
		if (options != null) {
			setCancelable(options.cancelable);
			// One flag controls both the back key and touches outside the dialog.
			setCanceledOnTouchOutside(options.cancelable);
			setOnCancelListener(options.cancelListener);
			setOnDismissListener(options.dismissListener);

			// The message view keeps its layout text unless a non-empty title is given.
			if (!TextUtils.isEmpty(options.title)) {
				TextView tv = (TextView) findViewById(R.id.dialog_message);
				tv.setText(options.title);
			}

			Button btn = (Button) findViewById(R.id.btn_i_konw);
			if (!TextUtils.isEmpty(options.positiveText)) {
				btn.setText(options.positiveText);
				btn.setOnClickListener(this);
			} else {
				btn.setVisibility(View.GONE);
			}

			btn = (Button) findViewById(R.id.btn_cancel);
			if (!TextUtils.isEmpty(options.negativeText)) {
				btn.setText(options.negativeText);
				btn.setOnClickListener(this);
			} else {
				btn.setVisibility(View.GONE);
			}
			
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_i_konw) {

			// Both buttons report first and dismiss afterwards, so a missing listener still closes
			// the dialog.
			if (options != null && options.positiveListener != null) {
				options.positiveListener.onClick(ReadContactDialog.this,
						0);
			}

			dismiss();

		} else if (v.getId() == R.id.btn_cancel) {

			if (options != null && options.negativeListener != null) {
				options.negativeListener.onClick(ReadContactDialog.this,
						1);
			}

			dismiss();

		}

	}
	
	protected ReadContactDialog() {
		super(null);
	}

}
