package com.pellezo.school.activity.friends;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.HotTag;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.HotTagResponse;

/**
 * 获取热门标签回调函数
 */
final class HotTagCallback extends BaseJsonHandler<HotTagResponse> {

    /**
     * Construct a new instance of this callback
     * @param activity The activity to handle the result
     * @param hostActivity The activity passed on to the base handler
     * @param alwaysParseResponse not used; true is always passed on
     */
    HotTagCallback(final SearchFriendsActivity activity, final Activity hostActivity, final boolean alwaysParseResponse) {
        // The base handler always receives hostActivity with true. The alwaysParseResponse argument
        // is ignored, and results go to activity.
        super(hostActivity, true);
        this.activity = activity;
    }

    /**
     * 所属Activity
     */
    final SearchFriendsActivity activity;

    @Override
    public final void onSuccess(final HotTagResponse response) {
        // Tags are replaced only when status is 0 and the list is non-empty. A missing or empty
        // list keeps the earlier tags.
        if (response.getStatus() == 0) {

            if (response.getHotTags() != null && response.getHotTags().size() > 0) {
                activity.tags.clear();

                for (final HotTag tag : response.getHotTags()) {
                    final Tag newTag = new Tag();
                    newTag.tagID = tag.getId();
                    newTag.tagContent = tag.getTagStr();
                    activity.tags.add(newTag);
                }

                activity.tagsEditor.setTags(activity.tags);
            }
        }
        // Every outcome path calls this, so loading ends after success, status failure and network
        // failure alike.
        initModelClass();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStatusFail2(final HotTagResponse responseData) {
        super.onStatusFail2(responseData);
        initModelClass();
    }

    @Override
    public final void onFailure2(final Throwable error, final String content) {
        super.onFailure2(error, content);
        initModelClass();
    }

    /**
     * 结束加载状态
     */
    private void initModelClass() {
        activity.searchInProgress = false;
    }
}
