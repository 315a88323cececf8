/*
 * Routes a choice from SysListActivity's menu dialog. Index 0 opens the feed detail for the
 * selected comment's resource, and index 1 fetches that feed to reply. The third item, and any
 * other index, does nothing.
 */
package com.pellezo.school.activity.message;

import android.content.DialogInterface;

final class MessageMenuListener implements DialogInterface.OnClickListener {
	final SysListActivity activity;

	MessageMenuListener(SysListActivity sysListActivity) {
		activity = sysListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		switch(i)
		{
		case 0:
			SysListActivity.access$1900(activity);
			break;

		case 1:
			SysListActivity.access$1800(activity, activity.userId, Long.toString(activity.mentionComment.getResourceId()));
			break;
		}
	}
}
