/*
 * Reply handler for the resource screen's tag request that calls showTags directly instead of
 * posting a message. Server tags are merged with the selected ones. It falls back to stored tags
 * when the merge is empty or the request fails.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.TagListResponse;

import java.util.List;

final class ResourceTagListCallback extends BaseJsonHandler<TagListResponse> {

    final SelectResourceActivity activity;

    ResourceTagListCallback(SelectResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(TagListResponse response) {
        List<Tag> serverTags = response.getTags();
        // Caps the server list at its first 40 tags; for example, 55 tags keep indices 0 to 39. A
        // null list is passed to mergeTags unchanged.
        if (serverTags != null && serverTags.size() > 40)
            serverTags = serverTags.subList(0, 40);

        activity.tags = activity.mergeTags(activity.selectedTags, serverTags);

        if (activity.tags.size() == 0)
            activity.tags = activity.mergeStoredTags(activity.selectedTags);
        activity.showTags();
    }

    @Override
    public final void onStatusFail2(TagListResponse result) {
        super.onStatusFail2(result);
        activity.tags = activity.mergeStoredTags(activity.selectedTags);
        activity.showTags();
    }

    @Override
    public final void onFailure2(Throwable error, String content) {
        super.onFailure2(error, content);
        activity.tags = activity.mergeStoredTags(activity.selectedTags);
        activity.showTags();
    }
    
}
