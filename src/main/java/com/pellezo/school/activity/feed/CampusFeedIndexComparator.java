package com.pellezo.school.activity.feed;

import com.pellezo.school.model.entity.Feed;

import java.util.Comparator;

final class CampusFeedIndexComparator
  implements Comparator
{
  final FeedFragment fragment;

  CampusFeedIndexComparator(FeedFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Orders feeds by indexing, largest first; a null feed counts as indexing 0.
   */
  public final int compare(Object first, Object second)
  {
    Feed feed1 = (Feed)first;
    Feed feed2 = (Feed)second;
    long l1 = feed1 == null ? 0L : feed1.getIndexing();
    long l2 = feed2 == null ? 0L : feed2.getIndexing();
    // Only the sign of the difference is returned, so no long is narrowed to int; e.g. 3 against 7
    // gives 1, putting 7 first.
    long l3 = l2 - l1;
    int i = 0;
    if (l3 > 0L)
      i = 1;
    else if (l3 < 0L)
      i = -1;
    return i;
  }
}
