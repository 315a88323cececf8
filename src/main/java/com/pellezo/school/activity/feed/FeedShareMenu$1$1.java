package com.pellezo.school.activity.feed;

import android.view.View;

class FeedShareMenu$1$1 implements View.OnClickListener {
	final ShareMenuDialog dialog;

	FeedShareMenu$1$1(ShareMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		dialog.menu.dialog.dismiss();
	}
}
