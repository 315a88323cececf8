/*
 * Closes the dialog the button belongs to and then has the recommendation pager adapter release
 * its resources, in that order.
 */
package com.pellezo.school.activity.intelligent;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final IntelligentActivity.RecommendPagerAdapter adapter;

	DismissClickListener(IntelligentActivity.RecommendPagerAdapter recommendPagerAdapter) {
		this.adapter = recommendPagerAdapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.adapter.release();
	}
}
