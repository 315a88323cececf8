/*
 * Caches the name view of one school row, which SchoolListAdapter stores as the row's tag.
 */
package com.pellezo.school.activity.account;

import android.widget.TextView;

/**
 * 学校ViewHolder
 * 
 */
final class SchoolViewHolder {
	TextView nameView;

	final SelectSchoolActivity activity;

	SchoolViewHolder(SelectSchoolActivity activity) {
		this.activity = activity;
	}
}
