/*
 * Advances the fragment's banner pager by one page on each message whose what is 1. It skips the
 * step when there is no banner view or the adapter reports exactly one banner; any other message
 * code is ignored.
 */
package com.pellezo.school.activity.feed;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler
{
  final FeedFragment fragment;

  AutoScrollHandler(FeedFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 1:
      if ((this.fragment.bannerView != null) && ((this.fragment.bannerAdapter == null) || (this.fragment.bannerAdapter.getBannerCount() != 1)))
      {
        int i = 1 + this.fragment.bannerPager.getCurrentItem();
        this.fragment.bannerPager.setCurrentItem(i);
      }
      break;
    default:
      break;
    }
  }
}
