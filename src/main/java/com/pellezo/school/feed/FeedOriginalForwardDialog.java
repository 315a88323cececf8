/*
 * Three-item feed menu: index 0 opens the original through openDetail() and index 1 forwards the
 * feed. Index 2, the cancel label, falls out of the switch and cancels alertDialog.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.content.DialogInterface;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;

public final class FeedOriginalForwardDialog extends CommentOptionsDialog
{
  public FeedOriginalForwardDialog(Activity activity, Feed feed)
  {
    super(activity, feed);
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    switch (which)
    {
    default:
      return;
    case 0:
      openDetail();
      return;
    case 1:
      forwardFeed();
      return;
    case 2:
    }
    this.alertDialog.cancel();
  }

  @Override
  public final String[] getItems()
  {
    // The label order must match the indexes handled in onClick.
    return new String[] { this.activity.getString(R.string.feed_original), this.activity.getString(R.string.feed_forward), this.activity.getString(R.string.cancel) };
  }
}
