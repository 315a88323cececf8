/*
 * Orders feeds by their indexing value, largest first, treating a null feed as index 0. For
 * example, indexes 5 and 9 compare as 1, so the feed with 9 sorts ahead.
 */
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

  public final int compare(Object first, Object second)
  {
    Feed firstFeed = (Feed)first;
    Feed secondFeed = (Feed)second;
    long firstIndex = firstFeed == null ? 0L : firstFeed.getIndexing();
    long secondIndex = secondFeed == null ? 0L : secondFeed.getIndexing();
    // Only the sign of the long difference is returned, as -1, 0 or 1, because the difference
    // itself need not fit an int.
    long diff = secondIndex - firstIndex;
    int i = 0;
    if (diff > 0L)
      i = 1;
    else if (diff < 0L)
      i = -1;
    return i;
  }
}
