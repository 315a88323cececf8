package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

/**
 * @exclude
 * @name  OtherProfileConfirmListener
 */
final class OtherProfileConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final OtherPeopleProfileFragment owner;
	/**
	 * @name OtherProfileConfirmListener 对话框确认按钮的监听
	 * @param otherPeopleProfileFragment 另一个用户的个人档案
	 */
	OtherProfileConfirmListener(OtherPeopleProfileFragment otherPeopleProfileFragment) {
		this.owner = otherPeopleProfileFragment;
	}
	/**
	 * 点击确认之后执行
	 * @param dialog DialogInterface
	 * @param i 被点击的按钮
	 */
	@Override
	public final void onClick(DialogInterface dialog, int i) {
		// Any click reports with the signed-in user's id held by the fragment. The button index
		// is not checked.
		owner.reportFeed(owner.currentUserId);
	}
}
