/*
 * Fills the tag editor after suggested tags are loaded. On success the server tags are merged with
 * the activity's current tags, and the default tags are used when that merge comes back empty. On
 * any failure the current tags are shown with all of them checked. The progress dialog is closed
 * when the request finishes.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.TagListResponse;

import java.util.List;

final class EditTagLoadCallback extends BaseJsonHandler<TagListResponse> {
    final EditTagActivity activity;

    EditTagLoadCallback(EditTagActivity parent) {
        activity = parent;
    }

    @Override
    public final void onSuccess(TagListResponse response) {
        // 将返回的tag和已经有的tag合并
        List<Tag> recTags = response.getTags();
        List<Tag> newTags = EditTagActivity.mergeTags(activity, activity.tags, recTags);
        // Only an empty merge result, not the server list being empty, triggers the default-tag
        // fallback.
        if (newTags.size() == 0)
            newTags = EditTagActivity.mergeWithDefaultTags(activity, activity.tags);
        activity.tagsEditor.setTags(newTags);
    }

    @Override
    public final void onStatusFail2(TagListResponse result) {
        super.onStatusFail2(result);
        // Without server suggestions, every existing tag is marked checked so the editor shows all
        // of them as selected.
        for (int i = 0; i < activity.tags.size(); i ++) {
            activity.tags.get(i).checked = true;
        }
        activity.tagsEditor.setTags(activity.tags);
    }

    @Override
    public final void onFailure2(Throwable error, String content) {
        super.onFailure2(error, content);
        for (int i = 0; i < activity.tags.size(); i ++) {
            activity.tags.get(i).checked = true;
        }
        activity.tagsEditor.setTags(activity.tags);
    }

    @Override
    public final void onFinish2() {
        super.onFinish2();
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            // Nulling the field makes any later finish call skip the dismiss.
            activity.progressDialog = null;
        }
    }
}
