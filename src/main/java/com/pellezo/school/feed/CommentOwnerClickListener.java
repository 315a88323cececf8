/*
 * Click handler that opens the profile of a comment's owner, using the holder's context to start
 * it.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.view.View;

import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.model.entity.Comment;

class CommentOwnerClickListener
  implements View.OnClickListener
{
  final CommentItemHolder listItem;
  private final Comment comment;

  CommentOwnerClickListener(CommentItemHolder listItem, Comment comment)
  {
    this.listItem = listItem;
    this.comment = comment;
  }

  @Override
  public void onClick(View view)
  {
    // The holder's context must be an Activity, or the cast fails.
    ProfileActivity.startProfile((Activity)this.listItem.context, this.comment.getOwnerId(), null, 0, 0);
  }
}
