/*
 * Loads hot tags into FeedFindFragment. A success with status 0 and at least one tag replaces the
 * fragment's tags with a Tag copied from each HotTag and hands them to the tag editor. Success,
 * failed status and transport failure all hide the tag progress view.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.HotTag;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.HotTagResponse;

/**
 * 热门标签加载
 */
final class HotTagLoadCallback extends BaseJsonHandler<HotTagResponse> {

	final FeedFindFragment fragment;

	HotTagLoadCallback(final FeedFindFragment feedFindFragment, final Activity activity,
			final boolean b) {
		super(activity, true);
		this.fragment = feedFindFragment;
	}

	@Override
	public final void onSuccess(final HotTagResponse hotTagResponse) {
		// A success with a nonzero status, or with a null or empty tag list, leaves the current
		// tags and the editor untouched.
		if (hotTagResponse.getStatus() == 0 && hotTagResponse.getHotTags() != null
				&& hotTagResponse.getHotTags().size() > 0) {
			this.fragment.tags.clear();
			for (final HotTag hotTag : hotTagResponse.getHotTags()) {
				final Tag item = new Tag();
				// Each Tag takes the HotTag's id and text, keeping the server's order.
				item.tagID = hotTag.getId();
				item.tagContent = hotTag.getTagStr();
				this.fragment.tags.add(item);
			}
			fragment.tagsEditor.setTags(this.fragment.tags);
		}
		this.initModelClass();
	}

	@Override
	public final void onStatusFail2(final HotTagResponse baseResponse) {
		super.onStatusFail2(baseResponse);
		this.initModelClass();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onFailure2(final Throwable t, final String s) {
		super.onFailure2(t, s);
		this.initModelClass();
	}

	private void initModelClass() {
		this.fragment.tagProgress.setVisibility(View.GONE);
	}
}
