/*
 * Reacts to each finished edit of the watched text. It asks FilterFriendsActivity for page-0
 * suggestions on the trimmed text, then copies the company input's untrimmed text into
 * companyValue and refreshes the confirm state.
 */
package com.pellezo.school.activity.friends;

import android.text.Editable;
import android.text.TextWatcher;

final class FilterSearchWatcher implements TextWatcher {
	final FilterFriendsActivity activity;

	FilterSearchWatcher(FilterFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String content = s.toString().trim();
		FilterFriendsActivity.requestSuggestions(activity, 0, content);

		activity.companyValue = activity.companyInput.getEditableText()
				.toString();
		activity.refreshConfirmState();
	}

}
