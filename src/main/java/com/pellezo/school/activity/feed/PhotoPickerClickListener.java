/*
 * Handles the publish screen's photo dialog by item index: 0 creates a new image file and starts
 * picking with it, 1 starts picking with no file, and 2 closes the dialog and brings the keyboard
 * back after a delay.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.pellezo.school.util.ImageFileUtil;

import java.io.File;

final class PhotoPickerClickListener implements DialogInterface.OnClickListener {
	final FeedPublishActivity activity;

	PhotoPickerClickListener(FeedPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			File photoFile = ImageFileUtil.createImageFile(activity.getApplicationContext());
			activity.startGetPic(photoFile, false,
					new int[] { 4352, 1000 });
			break;
		case 1:
			activity.startGetPic(null, false, new int[] { 4353, 1001 });
			break;
		case 2:
			dialog.dismiss();
			EditText editText = activity.contentEdit;
			ShowKeyboardDelayedRunnable showKeyboard = new ShowKeyboardDelayedRunnable(
					this);
			editText.postDelayed(showKeyboard, 400L);
			break;
		// Indexes other than 0 to 2 are ignored.
		default:
			break;
		}
	}
}
