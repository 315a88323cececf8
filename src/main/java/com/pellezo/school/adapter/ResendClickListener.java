/*
 * Shows a yes/no resend dialog when a failed sent message's retry icon is tapped, unless UiUtil
 * reports a fast double click. The yes button hands the row position to ConfirmResendListener, and
 * the no button goes to CancelResendListener. All titles and button texts come from the activity's
 * string resources, so the activity must still be reachable through the weak reference.
 */
package com.pellezo.school.adapter;

import android.content.Context;
import android.view.View;

import com.pellezo.school.R;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;

class ResendClickListener implements View.OnClickListener
{
	final ChatMsgViewAdapter adapter;
	private final int position;
	@Override
	public void onClick(View view)
	{
		if (!UiUtil.isFastDoubleClick()) {
			new AlertDialogBuilder((Context) adapter.activityRef.get())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(adapter.activityRef.get().getString(R.string.resendmessage))
					.setMessage(adapter.activityRef.get().getString(R.string.resendstr))
					.setNegativeButton(adapter.activityRef.get().getString(R.string.no),
                            new CancelResendListener(ResendClickListener.this))
					.setPositiveButton(adapter.activityRef.get().getString(R.string.yes),
                            new ConfirmResendListener(ResendClickListener.this, position)).show();
		}
	}
	ResendClickListener(ChatMsgViewAdapter chatMsgViewAdapter, int position) {
        adapter = chatMsgViewAdapter;
		this.position = position;
	}
}
