/*
 * Copies the text of a long-pressed system message to the clipboard through
 * SysListActivity.copyToClipboard.
 */
package com.pellezo.school.activity.message;

import android.view.View;
import android.widget.AdapterView;


final class CopyItemLongClickListener implements AdapterView.OnItemLongClickListener {
	 final SysListActivity activity;

	 CopyItemLongClickListener(SysListActivity sysListActivity) {
		super();
		activity = sysListActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.messages != null) {
			// Appending an empty string turns the content into a String before copying.
			activity.copyToClipboard(activity.messages.get(position).content+"");
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
