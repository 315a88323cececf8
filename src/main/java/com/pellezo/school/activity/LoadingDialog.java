/*
 * Progress dialog with an optional message line that can be set before or after the dialog is
 * created. Setters store the text and call updateMessageView. onCreate applies the stored text
 * once the view exists, so a message set before the first show is not lost.
 */
package com.pellezo.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pellezo.school.R;

public final class LoadingDialog extends Dialog {

	private String message;
	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog_No_Board);
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_loading);

		messageView = (TextView) findViewById(R.id.dialog_message);
		// Applies text stored before creation; for example, setMessageText("Saving") called before
		// show() appears here.
		updateMessageView(message);
	}

	public final void setMessage(int messageId) {
		Context context = getContext();
		message = context.getString(messageId);
		updateMessageView(message);
	}

	public final void setMessageText(String string) {
		message = string;
		updateMessageView(message);
	}

	private void updateMessageView(String msg)
	{
		// Before onCreate the view is null, so only the field changes.
		if (messageView != null)
		{
			// Null or "" hides the message line rather than showing an empty row.
			if (!TextUtils.isEmpty(msg))
			{
				messageView.setText(msg);
				messageView.setVisibility(View.VISIBLE);
			}
			else
			{
				messageView.setVisibility(View.GONE);
			}
		}
	}
}
