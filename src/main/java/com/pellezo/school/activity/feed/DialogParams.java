/*
 * Plain holder of dialog settings: the title, the cancelable flag, the positive and negative
 * button texts with their click listeners, and the cancel and dismiss listeners.
 */
package com.pellezo.school.activity.feed;

import android.content.DialogInterface;

final class DialogParams {

	public DialogInterface.OnCancelListener cancelListener;
	public boolean cancelable;
	public DialogInterface.OnClickListener negativeListener;
	public String negativeText;
	public DialogInterface.OnClickListener positiveListener;
	public String positiveText;
	public String title;
	public DialogInterface.OnDismissListener dismissListener;

	DialogParams() {
	}
}
