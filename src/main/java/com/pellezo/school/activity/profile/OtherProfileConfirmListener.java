package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

/**
 * @exclude
 * @name  OtherProfileConfirmListener
 */
final class OtherProfileConfirmListener implements
		android.content.DialogInterface.OnClickListener {

	final OtherPeopleProfileFragment$11 owner;
	/**
	 * @name OtherProfileConfirmListener 对话框确认按钮的监听
	 * @param otherpeopleprofilefragment11 另一个用户的个人档案
	 */
	OtherProfileConfirmListener(OtherPeopleProfileFragment$11 otherpeopleprofilefragment11) {
		this.owner = otherpeopleprofilefragment11;
	}
	/**
	 * 点击确认之后执行
	 * @param dialoginterface DialogInterface
	 * @param i 被点击的按钮
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {
		// Any click confirms with the profile user id held by the owner's fragment. The button
		// index is not checked.
		owner.fragment.onDialogConfirm(owner.fragment.profileUserId);
	}
}
