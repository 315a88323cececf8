/*
 * Dismiss listener that clears FeedShareMenu.showing whenever its dialog closes, whatever the
 * cause of the dismissal.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

final class ShareMenuDismissListener implements DialogInterface.OnDismissListener {
	final FeedShareMenu menu;

	ShareMenuDismissListener(FeedShareMenu feedShareMenu) {
		this.menu = feedShareMenu;
	}

	public void onDismiss(DialogInterface dialog) {
		this.menu.showing = false;
	}
}
