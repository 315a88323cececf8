/*
 * Abstract base for a comment's action menu: show() lists the labels from getItems() in a titled
 * dialog and reports each tap to this object's onClick, which subclasses must supply. The current
 * user id is read from preferences once, at construction. deleteComment() sends a server request,
 * and replyComment() opens the reply screen for this comment and feed.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.pellezo.net.FeedApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.feed.ReplyCommentActivity;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;

public abstract class CommentActionDialog extends OperationMenu
  implements DialogInterface.OnClickListener
{
  Activity activity;
  Comment comment;
  JwAlertDialog dialog;
  Feed feed;
  /**
   * Empty string when no user id is stored in preferences.
   */
  protected String userId;

  public CommentActionDialog(Activity activity, Feed feed, Comment comment)
  {
    this.activity = activity;
    this.comment = comment;
    this.feed = feed;
    this.userId = PrefsUtil.getString("userId", "");
  }

  public final void show()
  {
    this.dialog = new AlertDialogBuilder(this.activity).setTitle(R.string.choose_operate).setItems(getItems(), this).show();
  }

  public final void deleteComment()
  {
    String currentUserId = this.userId;
    Feed targetFeed = this.feed;
    Comment targetComment = this.comment;
    String commentId = targetComment.getId();
    targetFeed.getFeedId();
    targetFeed.getEntity().getOwnerid();
    targetFeed.getResourceType();
    // Only the user id and comment id are sent; the callback gets this dialog and the comment for
    // handling the reply.
    FeedApi.deleteComment(currentUserId, commentId, new DeleteCommentCallback(this, targetComment));
  }

  public final void replyComment()
  {
    Intent intent = new Intent(this.activity, ReplyCommentActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("target_comment", this.comment);
    bundle.putParcelable("target_feed", this.feed);
    intent.putExtra("data", bundle);
    // The result comes back to the activity's onActivityResult under request code 17.
    this.activity.startActivityForResult(intent, 17);
  }
}
