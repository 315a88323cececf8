/*
 * Cancel-button listener for a dialog in OtherPeopleProfileFragment. It keeps the fragment, but
 * its onClick has an empty body, so the click triggers no action here.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

/**
 * @exclude
 */
final class DialogCancelListener implements
		android.content.DialogInterface.OnClickListener {

	final OtherPeopleProfileFragment owner;
	/**
	 * @name DialogCancelListener 对话框取消按钮的监听
	 * @param otherPeopleProfileFragment 	 另一个用户的个人档案
	 */
	DialogCancelListener(OtherPeopleProfileFragment otherPeopleProfileFragment){
		this.owner = otherPeopleProfileFragment;
	}
	/**
	 * 当取消点击回调
	 */
	@Override
	public final void onClick(DialogInterface dialog, int i) {
	}
}
