package com.pellezo.school.activity.feed;

import com.pellezo.school.model.entity.Feed;

/**
 * Callbacks for one updated feed, and for reloading the whole list.
 */
public interface FeedUpdateListener {
	
	/**
	 * call on a Feed is updated
	 * @param feed the updated feed
	 */
    public void onFeedUpdated(Feed feed);
    
    /**
     * request Feed list refresh
     */
    public void onFeedRefresh();
}
