/*
 * Holds the child views of one match row so MatchListAdapter can rebind a recycled row without
 * looking them up again; it is stored as the row view's tag.
 */
package com.pellezo.school.activity.account;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 人人匹配用户ViewHolder
 * 
 */
final class MatchViewHolder {
	ImageView avatarView;
	ImageView checkBox;
	TextView nameView;
	TextView positionView;
	TextView companyView;

	final RenRenMatchActivity.MatchFragment fragment;

	private MatchViewHolder(RenRenMatchActivity.MatchFragment fragment) {
		this.fragment = fragment;
	}

	MatchViewHolder(RenRenMatchActivity.MatchFragment fragment, byte unused) {
		this(fragment);
	}
}
