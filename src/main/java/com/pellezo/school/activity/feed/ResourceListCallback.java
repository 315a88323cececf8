/*
 * Reply handler for the tag request of the resource selection screen. Server tags are merged with
 * the tags already selected. The merge falls back to stored tags when it yields nothing, or when
 * the request fails on status or in transport. Every path ends by sending message 768, which
 * ResourceHandler turns into showTags.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.TagListResponse;

import java.util.List;

final class ResourceListCallback extends BaseJsonHandler<TagListResponse> {

    final SelectResourceActivity activity;

    ResourceListCallback(SelectResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(TagListResponse response) {
        List<Tag> serverTags = response.getTags();
        activity.tags = activity.mergeTags(activity.selectedTags, serverTags);
        if (activity.tags.size() == 0)
            activity.tags = activity.mergeStoredTags(activity.selectedTags);
        activity.handler.sendEmptyMessage(768);
    }

    @Override
    public final void onStatusFail2(TagListResponse response) {
        // The base handling runs first, then the stored-tag fallback.
        super.onStatusFail2(response);
        activity.tags = activity.mergeStoredTags(activity.selectedTags);
        activity.handler.sendEmptyMessage(768);
    }

    @Override
    public final void onFailure2(Throwable error, String content) {
        super.onFailure2(error, content);
        activity.tags = activity.mergeStoredTags(activity.selectedTags);
        activity.handler.sendEmptyMessage(768);
    }

}
