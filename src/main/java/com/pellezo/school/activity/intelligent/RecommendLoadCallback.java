package com.pellezo.school.activity.intelligent;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.TagListResponse;
import com.pellezo.school.view.TagsEditorView;

/**
 * Handles the recommended-tags request and stores a successful response in a static field on
 * IntelligentActivity.
 */
final class RecommendLoadCallback extends BaseJsonHandler<TagListResponse> {
	final IntelligentActivity.RecommendPagerAdapter adapter;

	private final TagsEditorView tagsEditor;

	// The flag is ignored; the handler is always created with true.
	RecommendLoadCallback(IntelligentActivity.RecommendPagerAdapter recommendPagerAdapter,
			Activity hostActivity, boolean showProgress, TagsEditorView tagsEditorView) {
		super(hostActivity, true);
		this.adapter = recommendPagerAdapter;
		this.tagsEditor = tagsEditorView;
	}

	@Override
	public final void onFinish2() {
		super.onFinish2();
	}

	@Override
	public final void onStart2() {
		super.onStart2();
		// On start and on both failure paths the tag button is detached, tagsLoaded is cleared,
		// and the button is disabled; nothing in this class turns it back on.
		this.adapter.activity.tagOptButton.setOnClickListener(null);
		this.adapter.tagsLoaded = false;
		this.adapter.activity.tagOptButton.setEnabled(false);
	}

	@Override
	public final void onFailure2(Throwable throwable, String message) {
		super.onFailure2(throwable, message);
		this.adapter.activity.tagOptButton.setOnClickListener(null);
		this.adapter.tagsLoaded = false;
		this.adapter.activity.tagOptButton.setEnabled(false);
	}

	@Override
	public final void onStatusFail2(TagListResponse response) {
		// Any status-fail response that is not a TagListResponse throws ClassCastException here.
		super.onStatusFail2(response);
		this.adapter.activity.tagOptButton.setOnClickListener(null);
		this.adapter.tagsLoaded = false;
		this.adapter.activity.tagOptButton.setEnabled(false);
	}

	@Override
	public final void onSuccess(TagListResponse tagListResponse) {
		// The static is set before setupTagEditor runs, and SaveTagsCallback clears it after a save.
		IntelligentActivity.cachedTags = tagListResponse;
		this.adapter.setupTagEditor(tagListResponse, this.tagsEditor);
	}
}
