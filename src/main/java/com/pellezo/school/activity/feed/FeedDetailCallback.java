/*
 * Handles the response for one page of users who liked an item and passes it to FeedPresenter,
 * along with whether this was the first page.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.LikeUserPageResponse;

final class FeedDetailCallback extends BaseJsonHandler<LikeUserPageResponse> {
	final FeedPresenter controller;
    /**
     * Offset the request was made with; only whether it is 0 is passed on, as the first-page flag.
     */
    private final long offset;
    
    FeedDetailCallback(final FeedPresenter feedPresenter, final long longExtra) {
        super();
        this.controller = feedPresenter;
        this.offset = longExtra;
    }
    
    @Override
    public final void onSuccess(final LikeUserPageResponse baseResponse) {
    	this.controller.onLikesLoaded(baseResponse, this.offset == 0L);
    }
    
    @Override
    public final void onStatusFail2(final LikeUserPageResponse baseResponse) {
    	// A failed status and a transport failure both report only the first-page flag through
    	// onMoreChanged, with no data.
    	this.controller.onMoreChanged(this.offset == 0L);
    }
    
    @Override
    public final void onFailure2(final Throwable t, final String s) {
    	this.controller.onMoreChanged(this.offset == 0L);
    }
}
