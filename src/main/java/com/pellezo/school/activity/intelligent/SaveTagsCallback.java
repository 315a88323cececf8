/*
 * Handles the server's answer to saving the user's tags. A network failure or a failing status
 * shows the save-error toast and changes nothing. On success the saved list becomes the current
 * user's tags in memory and in the local tag store, and the cached tag response is dropped. The
 * match cards are then redrawn with the tag edit type, and the service is asked to sync the user's
 * profile.
 */
package com.pellezo.school.activity.intelligent;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.db.TagDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.service.JwMobileService;
import com.pellezo.school.util.ToastUtil;

import java.util.LinkedList;
import java.util.List;

final class SaveTagsCallback extends BaseJsonHandler<BaseResponse> {
	final IntelligentActivity.RecommendPagerAdapter adapter;

	private final List tags;

	// The flag is ignored; the handler is always created with true.
	SaveTagsCallback(IntelligentActivity.RecommendPagerAdapter recommendPagerAdapter,
			Activity hostActivity, boolean showProgress, List tagList) {
		super(hostActivity, true);
		this.adapter = recommendPagerAdapter;
		this.tags = tagList;
	}

	@Override
	public final void onFailure2(Throwable throwable, String message) {
		super.onFailure2(throwable, message);
		ToastUtil.showToast(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.save_error));
	}

	@Override
	public final void onStatusFail2(BaseResponse response) {
		super.onStatusFail2(response);
		ToastUtil.showToast(adapter.activity.getApplicationContext(), adapter.activity.getString(R.string.save_error));
	}

	@Override
	public final void onSuccess(BaseResponse response) {
		// The list is created on the first save, so the clear and addAll below always have a list
		// to work on.
		if (adapter.activity.currentUser.listTags == null)
			adapter.activity.currentUser.listTags = new LinkedList();
		adapter.activity.currentUser.listTags.clear();
		adapter.activity.currentUser.listTags.addAll(this.tags);
		// All stored tags for the user are deleted before any are inserted. A save of an empty
		// list therefore leaves no tags stored, because the insert is skipped.
		TagDao.deleteTagsByUser(adapter.activity, adapter.activity.userId);
		if ((adapter.activity.currentUser.listTags != null) && (!adapter.activity.currentUser.listTags.isEmpty()))
			TagDao.insertTags(adapter.activity, adapter.activity.currentUser.listTags);
		IntelligentActivity.cachedTags = null;
		// Redraws from the activity's matched users, passing true and EditType.H_Tag.
		adapter.activity.pagerAdapter.setCards(adapter.activity.matchedUsers, true, EditType.H_Tag);
		Intent intent = new Intent(adapter.activity, JwMobileService.class);
		// The action string picks the profile-sync work in JwMobileService.
		intent.setAction("ACTION_SYNC_MY_PROFILE");
		adapter.activity.startService(intent);
	}
}
