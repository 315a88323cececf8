package com.pellezo.school.activity.feed;

import com.pellezo.school.model.entity.Feed;

import java.util.Comparator;

final class FeedIndexComparator implements Comparator {
	final FeedFindFragment fragment;

	FeedIndexComparator(final FeedFindFragment f) {
		super();
		this.fragment = f;
	}

	/**
	 * Sorts by indexing, highest first, and a null feed counts as 0. For example, 5 against 3
	 * gives 3 - 5 = -2, so -1 is returned and 5 sorts first.
	 */
	@Override
	public final int compare(final Object o, final Object o2) {
		final Feed media = (Feed) o;
		final Feed media2 = (Feed) o2;
		long n;
		if (media == null) {
			n = 0L;
		} else {
			n = media.getIndexing();
		}
		long n2;
		if (media2 == null) {
			n2 = 0L;
		} else {
			n2 = media2.getIndexing();
		}
		final long n3 = n2 - n;
		int n4 = 0;
		if (n3 > 0L) {
			n4 = 1;
		} else if (n3 < 0L) {
			n4 = -1;
		}
		return n4;
	}
}
