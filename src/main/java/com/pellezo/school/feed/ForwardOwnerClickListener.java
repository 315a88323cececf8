/*
 * Click handler that opens the profile of a feed entity's owner; the forward holder's context is
 * cast to Activity, so it must be one.
 */
package com.pellezo.school.feed;

import android.app.Activity;
import android.view.View;

import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.model.entity.FeedEntity;

class ForwardOwnerClickListener
  implements View.OnClickListener
{
  final ForwardItemHolder listItem;
  private final FeedEntity entity;

  ForwardOwnerClickListener(ForwardItemHolder listItem, FeedEntity entity)
  {
    this.listItem = listItem;
    this.entity = entity;
  }

  @Override
  public void onClick(View view)
  {
    ProfileActivity.startProfile((Activity)this.listItem.context, this.entity.getOwnerid(), null, 0, 0);
  }
}
