/*
 * Tells the user that the downloaded update APK is missing, using a single acknowledge button that
 * closes the dialog.
 */
package com.pellezo.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellezo.school.R;

final class UpdateLostDialog extends Dialog {

	final MainActivity owner;

	UpdateLostDialog(MainActivity activity, Context context, int theme) {
		super(context, R.style.Dialog_No_Board);

		owner = activity;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_read_contact);

		TextView messageView = (TextView) findViewById(R.id.dialog_message);
		messageView.setText(owner.getString(R.string.update_apk_lost));
		// Hides the layout's cancel button, so the acknowledge button is the only one left.
		findViewById(R.id.btn_cancel).setVisibility(View.GONE);
		View contact = findViewById(R.id.btn_i_konw);
		contact.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UpdateLostDialog.this.dismiss();
			}
		});
	}
}
