/*
 * Toggles selection of one user in the match list, keeping a single selection in static fields of
 * RenRenMatchActivity and enabling the next button only while a user is selected.
 */
package com.pellezo.school.activity.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.User;

/**
 * 人人匹配用户点击事件监听器
 * 
 */
final class MatchItemClickListener implements AdapterView.OnItemClickListener {

	final RenRenMatchActivity.MatchFragment fragment;

	MatchItemClickListener(RenRenMatchActivity.MatchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageView checkBox = (ImageView) view.findViewById(R.id.cb);
		// An enabled check box marks an unselected row, so a disabled box means this row is the
		// current pick and the click clears it.
		if (!checkBox.isEnabled()) {
			checkBox.setEnabled(true);
			RenRenMatchActivity.targetUserId = "";
			RenRenMatchActivity.currentUser = null;
			RenRenMatchActivity.nextButton.setEnabled(false);
		} else {
			checkBox.setEnabled(false);
			RenRenMatchActivity.currentUser = (User) fragment.users.get(position);
			RenRenMatchActivity.targetUserId = RenRenMatchActivity.currentUser.getTargetId();
			RenRenMatchActivity.nextButton.setEnabled(true);
		}
		// Redraw so the adapter re-derives every row's box from targetUserId, which also clears
		// any row that was selected before.
		fragment.adapter.notifyDataSetChanged();
	}
}
