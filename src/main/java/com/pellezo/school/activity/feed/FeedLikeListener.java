/*
 * Callback for a like change on a Feed, carrying the HomeLike and the new isLike flag.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.HomeLike;

public interface FeedLikeListener {

	public void onLikeChanged(Feed feed, HomeLike like, boolean isLike);
}
