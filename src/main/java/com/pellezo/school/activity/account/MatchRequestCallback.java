/*
 * Handles the response for one page of match results: on success it stores the users on the
 * fragment, records the total in RenRenMatchActivity.totalPage, refreshes the adapter and caches
 * the list in pageUsers under the page position. Failures on the first page (position 1 or below)
 * restart the main screen, and the progress bar is hidden when the request finishes.
 */
package com.pellezo.school.activity.account;

import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.ProfileListResponse;
import com.pellezo.school.util.ToastUtil;

/**
 * 人人校友匹配请求回调
 * 
 */
final class MatchRequestCallback extends BaseJsonHandler<ProfileListResponse> {

	final RenRenMatchActivity.MatchFragment fragment;
	private final int position;

	MatchRequestCallback(RenRenMatchActivity.MatchFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onSuccess(ProfileListResponse listObject) {
		fragment.users = listObject.getUsers();
		RenRenMatchActivity.totalPage = listObject.getTotal();
		fragment.adapter.updateUsers(fragment.users);
		RenRenMatchActivity.pageUsers.put(position, fragment.users);
	}

	@Override
	public void onStatusFail2(ProfileListResponse responseObj) {
		ToastUtil.showToast(fragment.getActivity(), responseObj.getMessage());
		// Only a failed first page leaves the screen; a later page just shows the message and
		// keeps the rows already loaded.
		if (position <= 1) {
			MainActivity.restartMain(fragment.getActivity());
			super.onStatusFail2(responseObj);
		}
	}

	@Override
	public void onFailure2(Throwable error, String content) {

		if (position <= 1) {
			MainActivity.restartMain(fragment.getActivity());
			super.onFailure2(error, content);
		}
	}

	@Override
	public void onFinish2() {
		fragment.progressBar.setVisibility(View.GONE);
		super.onFinish2();
	}
}
