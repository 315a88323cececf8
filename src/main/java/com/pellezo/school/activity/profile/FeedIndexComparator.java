/*
 * Orders feeds by their indexing value, largest first; a null feed counts as 0.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.school.model.entity.Feed;

import java.util.Comparator;

/**
 * @exclude
 */
final class FeedIndexComparator implements Comparator<Feed> {

    final ProFileFeedFragment fragment;

    FeedIndexComparator(ProFileFeedFragment profileFeedFragment) {
        this.fragment = profileFeedFragment;
    }

    /**
     * @exclude
     */
    @Override
    public final int compare(Feed feed, Feed other) {
        long l = 0L;
        long l1 = 0L;
        if (feed != null)
            l1 = feed.getIndexing();
        if (other != null)
            l = other.getIndexing();
        // Subtracting the first value from the second gives descending order. For example, 5
        // against 9 gives 4, which returns 1, so the feed with 9 sorts first; only the sign is
        // returned.
        l1 = l - l1;
        int i = 0;
        if (l1 > 0L)
            i = 1;
        else if (l1 < 0L)
            i = -1;
        return i;
    }
}
