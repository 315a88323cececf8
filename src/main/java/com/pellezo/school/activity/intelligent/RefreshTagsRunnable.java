/*
 * Pushes a fixed tag list into a tags editor view when run. The adapter is kept but is not used by
 * run.
 */
package com.pellezo.school.activity.intelligent;

import com.pellezo.school.view.TagsEditorView;

import java.util.List;

final class RefreshTagsRunnable implements Runnable {
	final IntelligentActivity.RecommendPagerAdapter adapter;

	private final TagsEditorView tagsEditor;

	private final List tags;

	RefreshTagsRunnable(IntelligentActivity.RecommendPagerAdapter recommendPagerAdapter,
			TagsEditorView tagsEditorView, List tagList) {
		this.adapter = recommendPagerAdapter;
		this.tagsEditor = tagsEditorView;
		this.tags = tagList;
	}

	@Override
	public final void run() {
		tagsEditor.setTags(tags);
	}
}
