/*
 * Orders Feed objects by getIndexing, highest first, treating a null feed as index 0.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.model.entity.Feed;

import java.util.Comparator;

final class FeedIndexComparator implements Comparator {
	final FeedFindFragment fragment;

	FeedIndexComparator(final FeedFindFragment feedFindFragment) {
		super();
		this.fragment = feedFindFragment;
	}

	@Override
	public final int compare(final Object first, final Object second) {
		final Feed firstFeed = (Feed) first;
		final Feed secondFeed = (Feed) second;
		long firstIndex;
		if (firstFeed == null) {
			firstIndex = 0L;
		} else {
			firstIndex = firstFeed.getIndexing();
		}
		long secondIndex;
		if (secondFeed == null) {
			secondIndex = 0L;
		} else {
			secondIndex = secondFeed.getIndexing();
		}
		// Example: indexes 5 (first) and 9 (second) give diff 9 - 5 = 4 > 0, so the result is 1
		// and the feed with 9 sorts ahead. The sign of the long difference is mapped to -1, 0 or
		// 1.
		final long diff = secondIndex - firstIndex;
		int result = 0;
		if (diff > 0L) {
			result = 1;
		} else if (diff < 0L) {
			result = -1;
		}
		return result;
	}
}
