package com.pellezo.school.activity.feed;

import android.view.View;

/**
 * Implements the focus-change callback with an empty body, so focus changes on the view it is
 * attached to trigger nothing.
 */
final class FeedFocusListener
  implements View.OnFocusChangeListener
{
  final FeedFragment fragment;

  FeedFocusListener(FeedFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
  }
}
