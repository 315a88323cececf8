/*
 * Reads one count from the follow response, keyed by the id passed in. It stores the count for the
 * presenter's user when that row exists and shows it through the listener. Failures call onRetry
 * after the base handling.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.FollowResponse;

final class UnreadCountCallback extends BaseJsonHandler<FollowResponse> {

    final FeedPresenter owner;

    UnreadCountCallback(FeedPresenter ownerasync, String feedId) {
        this.owner = ownerasync;
        this.feedId = feedId;
    }

    private final String feedId;


    @Override
    public void onSuccess(FollowResponse response) {
        int count = response.followObject.optInt(feedId);
        UserDao.updateFollowTypeIfExists((Context)owner.activityRef.get(), owner.userId, feedId, count);

        // The listener is used directly rather than through hasListener, so it must be set before
        // this request completes.
        owner.listener.showCount(count);
    }



    @Override
    public void onFailure2(Throwable error, String content) {
        super.onFailure2(error, content);

        owner.listener.onRetry();
    }

}
