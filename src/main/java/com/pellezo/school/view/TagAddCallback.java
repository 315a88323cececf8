package com.pellezo.school.view;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.ResultResponse;
import com.pellezo.school.util.LoadingDialogUtil;

import java.util.List;

/**
 * Reply to tag/add: the new tag, with the id the server gave it, goes in before the add button
 * and is selected. The loading dialog the editor opened is closed in any case.
 */
final class TagAddCallback extends BaseJsonHandler<ResultResponse> {
	final TagsEditorView editor;
	private final String tagName;

	TagAddCallback(TagsEditorView editor, String tagName) {
		super(editor.getContext(), false);
		this.editor = editor;
		this.tagName = tagName;
	}

	@Override
	public void onSuccess(ResultResponse response) {
		List<Tag> tags = editor.getTagsExcludingAdd();
		tags.add(new Tag(response.getId(), tagName));
		editor.setTags(tags);
		editor.selectTag(tagName);
	}

	@Override
	public void onFinish2() {
		LoadingDialogUtil.hideLoading((Activity) editor.getContext());
	}
}
