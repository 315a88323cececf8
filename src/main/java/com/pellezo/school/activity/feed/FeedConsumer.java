package com.pellezo.school.activity.feed;

import com.pellezo.school.model.entity.Feed;

/**
 * Callback that receives one feed.
 */
public interface FeedConsumer {
    void accept(Feed feed);
}
