/*
 * Submits CompanyPositionInputActivity when the keyboard's Go action fires on the position field.
 */
package com.pellezo.school.activity.account;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 职位编辑事件处理
 * 
 * 
 */
final class PositionEditorActionListener implements TextView.OnEditorActionListener {

	final CompanyPositionInputActivity activity;

	PositionEditorActionListener(CompanyPositionInputActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (actionId) {
		case EditorInfo.IME_ACTION_GO:
			// 提交
			activity.submit();
			break;

		default:
			break;
		}

		// Every action is reported as handled, so the default keyboard behaviour is not run for
		// actions other than Go either.
		return true;
	}
}
