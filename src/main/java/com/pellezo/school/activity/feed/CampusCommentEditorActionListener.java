/*
 * Lets the comment input send on the keyboard's Done action or on an Enter key event. It posts a
 * feed comment when a target feed is set, and otherwise a reply when reply data is set.
 */
package com.pellezo.school.activity.feed;

import android.view.KeyEvent;
import android.widget.TextView;

final class CampusCommentEditorActionListener
  implements TextView.OnEditorActionListener
{
  final FeedFragment fragment;

  CampusCommentEditorActionListener(FeedFragment fragment)
  {
    this.fragment = fragment;
  }

  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    boolean handled;
    // Action 6 is the Done IME action and key code 66 is Enter; any other input returns false, so
    // the view's default handling runs.
    if ((actionId != 6) && ((event == null) || (event.getKeyCode() != 66)))
    {
      handled = false;
    }
    else
    {
      if (this.fragment.commentTargetFeed != null)
        this.fragment.sendFeedComment();
      else if (this.fragment.replyComments != null)
        this.fragment.sendCommentReply();
      // Consumed even when neither target is set, in which case nothing is sent.
      handled = true;
    }
    return handled;
  }
}
