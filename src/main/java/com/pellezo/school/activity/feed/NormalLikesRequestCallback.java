/*
 * Handler for a like-list request made by a NormalView: a non-empty list of likes is stored on the
 * view's feed, the feed is flagged as all-liked, and actionListener.onLike is called.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.HomeLikeResponse;

final class NormalLikesRequestCallback extends BaseJsonHandler<HomeLikeResponse> {


	final NormalView view;

	NormalLikesRequestCallback(NormalView normalView) {
		view = normalView;
	}

	public final void onSuccess(HomeLikeResponse likeResponse) {
		// A null or empty list leaves the feed untouched and sends no callback.
		if ((likeResponse.getLikes() != null)
				&& (likeResponse.getLikes().size() > 0)) {
			view.feed.setLikes(likeResponse.getLikes());
			view.feed.setAllLike(true);
			view.actionListener.onLike(view.feed);
		}
	}

	public final void onStatusFail2(HomeLikeResponse baseJsonResponse) {
		super.onStatusFail2(baseJsonResponse);
	}

	public final void onStart() {
		super.onStart();

	}

	public final void onFailure2(Throwable throwable, String s) {
		super.onFailure2(throwable, s);
	}
}
