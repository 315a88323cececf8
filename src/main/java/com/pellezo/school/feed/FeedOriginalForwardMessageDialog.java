/*
 * Four-item feed menu with the same actions as the three-item variant: index 0 opens the original
 * and index 1 forwards the feed. Index 3, the cancel label, falls out of the switch and cancels
 * alertDialog. Any other index returns at once.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.content.DialogInterface;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;

public final class FeedOriginalForwardMessageDialog extends CommentOptionsDialog
{
  public FeedOriginalForwardMessageDialog(Activity activity, Feed feed)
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
    case 3:
    }
    this.alertDialog.cancel();
  }

  @Override
  public final String[] getItems()
  {
    // The position of each label fixes the index it reports to onClick.
    return new String[] { this.activity.getString(R.string.feed_original), this.activity.getString(R.string.feed_forward), this.activity.getString(R.string.send_message), this.activity.getString(R.string.cancel) };
  }
}
