/*
 * Dialog button listener that just dismisses the dialog it was clicked in, whichever button was
 * pressed.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final FeedDetailNormalView detailView;
	
	DismissDialogListener(FeedDetailNormalView view_){
		detailView = view_;
	}
	
	
	@Override
	public final	void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
