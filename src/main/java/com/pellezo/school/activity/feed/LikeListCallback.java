/*
 * Handles the full like-list load for the detail view. A non-empty result replaces the feed's
 * likes, marks them complete with setAllLike(true) and rebinds. An empty result or any failure
 * changes nothing here beyond the base handler.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.HomeLikeResponse;

final class LikeListCallback extends BaseJsonHandler<HomeLikeResponse> {

    final FeedDetailNormalView owner;

    LikeListCallback(final FeedDetailNormalView view) {
        this.owner = view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure2(Throwable error, String content) {
        super.onFailure2(error, content);
    }

    @Override
    public void onSuccess(HomeLikeResponse response) {
        // 加载成功
        if (response.getLikes() != null && response.getLikes().size() > 0) {
            owner.feed.setLikes(response.getLikes());
            owner.feed.setAllLike(true);

            // 刷新适配器
            owner.bindFeed();
        }
    }

    @Override
    public void onStatusFail2(HomeLikeResponse response) {
        super.onStatusFail2(response);
    }

}
