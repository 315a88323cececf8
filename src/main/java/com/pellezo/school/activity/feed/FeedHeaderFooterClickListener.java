/*
 * Sends taps on a feed row's header and footer views to the row's FeedActionListener, choosing the
 * action by view id. Each action receives either the row's bound feed or the tag stored on the
 * tapped view. With no listener set, every tap is ignored.
 */
package com.pellezo.school.activity.feed;

import android.view.View;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.HomeComments;

class FeedHeaderFooterClickListener implements View.OnClickListener
{
  final FeedHeaderFooterView headerFooterView;

  FeedHeaderFooterClickListener(FeedHeaderFooterView headerFooterView)
  {
    this.headerFooterView = headerFooterView;
  }

  @Override
  public void onClick(View view)
  {
    if (this.headerFooterView.actionListener != null)
    {
      if (view.getId() == R.id.feed_like_layout)
      {
        // Passes the admirePlus view along with the feed, so the listener gets the view to
        // animate.
        this.headerFooterView.actionListener.onMenuClick(view, this.headerFooterView.admirePlus, this.headerFooterView.feed);
      }
      else if ((view.getId() == R.id.item_feed_user_name) || (view.getId() == R.id.item_feed_user_avatar))
      {
        this.headerFooterView.actionListener.onOpenProfile(this.headerFooterView.feed);
      }
      else if (view.getId() == R.id.feed_forward_layout)
      {
        this.headerFooterView.actionListener.onShare(this.headerFooterView.feed);
      }
      else if (view.getId() == R.id.feed_comment_layout)
      {
        this.headerFooterView.actionListener.onComment(this.headerFooterView.feed);
      }
      else if (view.getId() == R.id.item_feed_norm_comm_content_txt)
      {
        // A reply is offered only while comment clicks are enabled; the view's tag must hold a
        // HomeComments.
        if (!this.headerFooterView.commentClickDisabled)
          this.headerFooterView.actionListener.onCommentReply((HomeComments)view.getTag());
      }
      else if ((view.getId() == R.id.item_feed_norm_comm_name_txt) || (view.getId() == R.id.feed_temp_norm_like_name_txt) || (view.getId() == R.id.item_feed_norm_comm_other_name_txt))
      {
        // All three name views carry the user id string as their tag.
        this.headerFooterView.actionListener.onUserClick(((String)view.getTag()));
      }
      else if (view.getId() == R.id.feed_temp_norm_like_txt)
      {
        // The like-text view's tag must hold the Feed being liked.
        this.headerFooterView.actionListener.onLike(((Feed)view.getTag()));
      }
    }
  }
}
