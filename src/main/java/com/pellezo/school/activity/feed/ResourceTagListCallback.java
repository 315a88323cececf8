package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.TagListResponse;

import java.util.List;

/**
 * Works like ResourceListCallback, but refreshes the tag views directly in the callback instead of
 * posting a message.
 */
final class ResourceTagListCallback extends BaseJsonHandler {

    final SelectResourceActivity activity;

    ResourceTagListCallback(SelectResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        List<Tag> serverTags = ((TagListResponse) response).getTags();
        // Keeps only the first 40 server tags before merging. A null list is passed on to
        // mergeTags unchanged.
        if (serverTags != null && serverTags.size() > 40)
            serverTags = serverTags.subList(0, 40);

        activity.tags = SelectResourceActivity.mergeTags(activity, activity.selectedTags, serverTags);

        // An empty merge result falls back to the default tags built from the current selection.
        if (activity.tags.size() == 0)
            activity.tags = SelectResourceActivity.buildDefaultTags(activity, activity.selectedTags);
        SelectResourceActivity.refreshTagViews(activity);
    }

    /**
     * Failures skip the server list and show the default tags.
     */
    @Override
    public final void onStatusFail2(BaseResponse result) {
        super.onStatusFail2((TagListResponse) result);
        activity.tags = SelectResourceActivity.buildDefaultTags(activity, activity.selectedTags);
        SelectResourceActivity.refreshTagViews(activity);
    }

    @Override
    public final void onFailure2(Throwable error, String content) {
        super.onFailure2(error, content);
        activity.tags = SelectResourceActivity.buildDefaultTags(activity, activity.selectedTags);
        SelectResourceActivity.refreshTagViews(activity);
    }
    
}
