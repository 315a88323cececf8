/*
 * Dialog button listener that closes NewEditContactActivity: any button hides the soft keyboard
 * through getActivity2 and then finishes the activity.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

import com.pellezo.school.util.UiUtil;

/**
 * @exclude
 */
final class NewContactExitListener implements DialogInterface.OnClickListener {
	final NewEditContactActivity activity;
	
	/**
	 * @name 构造器
	 * @param activity NewEditContactActivity 新的联系方式活动
	 */
	NewContactExitListener(NewEditContactActivity activity) {
		this.activity = activity;
	}

	/**
	 * @exclude
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UiUtil.hideKeyboard(this.activity.getActivity2());
		this.activity.finish();
	}
}
