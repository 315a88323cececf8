/*
 * Fills CompleteSchoolActivity's tag editor with the server's tag list, or with the built-in
 * industry tags from TagData when the list is null or empty or the request fails.
 */
package com.pellezo.school.activity.account;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.TagListResponse;
import com.pellezo.school.util.TagData;

import java.util.List;

/**
 supports:标签的请求成功，和失败所进行的操作
 */
final class TagCallback extends BaseJsonHandler<TagListResponse>
{
    final CompleteSchoolActivity activity;

    TagCallback(CompleteSchoolActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(TagListResponse response)
    {
        List<Tag> tags = response.getTags();
        // An empty list is treated like a null one and falls back to the industry tags.
        if ((tags != null) && (tags.size() > 0))
        {
            this.activity.tagsEditor.setTags(tags);
            return;
        }
        this.activity.tagsEditor.setTags(TagData.buildIndustryTags());
    }

    @Override
    public final void onStatusFail2(TagListResponse response)
    {
        // The base handler runs first, and the fallback tags are set after it.
        super.onStatusFail2(response);
        this.activity.tagsEditor.setTags(TagData.buildIndustryTags());
    }

    @Override
    public final void onFailure2(Throwable error, String content)
    {
        super.onFailure2(error, content);
        this.activity.tagsEditor.setTags(TagData.buildIndustryTags());
    }
}
