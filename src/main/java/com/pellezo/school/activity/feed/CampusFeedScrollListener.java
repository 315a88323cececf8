/*
 * Forwards every list scroll to the fragment so it can track scroll distance and lay out its
 * header again. When scrolling stops with the last row visible, it clicks the footer to load the
 * next page.
 */
package com.pellezo.school.activity.feed;

import android.widget.AbsListView;

import com.cuubonandroid.sugaredlistanimations.SpeedScrollListener;
import com.pellezo.school.R;
import com.pellezo.school.view.FeedFragmentPullToRefreshListView;

final class CampusFeedScrollListener extends SpeedScrollListener
{
  final FeedFragment fragment;

  CampusFeedScrollListener(FeedFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    this.fragment.trackScrollDelta((FeedFragmentPullToRefreshListView)view, firstVisibleItem);
    this.fragment.updateHeaderLayout(view);
  }

  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // State 0 is idle. The footer click is skipped while a banner update is running, or when the
    // footer already shows the no-more-feeds text.
    if ((scrollState == 0) && (view.getLastVisiblePosition() == -1 + view.getCount()) && (this.fragment.footView != null) && (!this.fragment.bannerUpdating) && (!this.fragment.footText.getText().equals(this.fragment.getActivity().getString(R.string.no_load_more_feed))))
      this.fragment.footView.performClick();
    // This runs on every scroll state change, not only when the footer is clicked.
    this.fragment.onFeedRefresh();
  }
}
