/*
 * Handles the reply to a suggestion request started by FilterFriendsActivity. On success, it
 * passes the returned pairs and the request's page back to the activity unless the activity is
 * finishing. On success and on both failure paths, it clears activity.searchTask.
 */
package com.pellezo.school.activity.friends;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.OptionListResponse;

final class FilterResultCallback extends BaseJsonHandler<OptionListResponse> {
	final FilterFriendsActivity activity;
	/**
	 * The page the request was made for, handed back with the results so the activity knows where
	 * they belong.
	 */
	private final int page;

	FilterResultCallback(FilterFriendsActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public final void onSuccess(OptionListResponse response) {
		if (!activity.isFinishing()) {
			FilterFriendsActivity.showSuggestions(activity, response.getPairs(), page);
		}
		activity.searchTask = null;
	}

	@Override
	public final void onStatusFail2(OptionListResponse response) {
		activity.searchTask = null;
	}

	@Override
	public final void onFailure2(Throwable error, String content) {
		activity.searchTask = null;
	}

}
