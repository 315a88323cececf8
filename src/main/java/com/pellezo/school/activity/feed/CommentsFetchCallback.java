/*
 * Forwards a comment-list fetch result to FeedPresenter. The stored value, which is the timestamp
 * from loadComments, serves as the refresh flag: zero means a first page, so onCommentsLoaded and
 * onLoadingChanged receive true.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.CommentListResponse;

/**
 * 获取feed详细对应的评论列表
 */

final class CommentsFetchCallback extends BaseJsonHandler<CommentListResponse> {

    final FeedPresenter owner;

    private final long feedId;

    CommentsFetchCallback(FeedPresenter ownerasync, long feedId) {
        this.owner = ownerasync;
        this.feedId = feedId;
    }
    @Override
    public void onSuccess(CommentListResponse response) {
        owner.onCommentsLoaded(response, feedId == 0);
    }

    @Override
    public void onStatusFail2(CommentListResponse response) {
        owner.onLoadingChanged(feedId == 0);
        // Status 131 also sends the presenter to onNeedLogin, after the loading flag is updated.
        if (response.getStatus() == 131) {
            owner.onNeedLogin();
        }
    }

    @Override
    public void onFailure2(Throwable error, String content) {
        owner.onLoadingChanged(feedId == 0);
    }

}
