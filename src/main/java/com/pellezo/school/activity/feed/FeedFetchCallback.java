/*
 * Handles the single-feed fetch for FeedPresenter. A returned feed gets the presenter's userId,
 * replaces the presenter's feed with profile display turned on, and is passed to onFeedLoaded. A
 * missing feed is passed on as null. Status 131 calls onNeedLogin after the base handling, and
 * transport failures call onFeedError.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.FeedResponse;

final class FeedFetchCallback extends BaseJsonHandler<FeedResponse> {

    final FeedPresenter owner; 

    FeedFetchCallback(FeedPresenter ownerasync) {
        this.owner = ownerasync;
    }

    @Override
    public void onSuccess(FeedResponse response) {
        Feed result = response.getFeed();
        if (result == null) {
            owner.onFeedLoaded(null);
        } else {
            result.setUserId(owner.userId);
            owner.feed = result;
            owner.feed.setShowProfile(true);
            owner.onFeedLoaded(result);
        }
    }

    @Override
    public void onStatusFail2(FeedResponse response) {
        super.onStatusFail2(response);

        if (response.getStatus() == 131) {
            owner.onNeedLogin();
        }
    }

    @Override
    public void onFailure2(Throwable error, String content) {
        owner.onFeedError();
    }
}
