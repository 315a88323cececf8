package com.pellezo.school.feed;

import android.view.View;

import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.model.entity.BaseUser;

class LikeUserClickListener
  implements View.OnClickListener
{
  final LikeListItem listItem;
  private final BaseUser user;

  LikeUserClickListener(LikeListItem listItem, BaseUser user)
  {
    this.listItem = listItem;
    this.user = user;
  }

  @Override
  public void onClick(View view)
  {
    // Opens the profile for this user's target id, using the list item's activity as the launcher.
    ProfileActivity.startProfile(this.listItem.activity, this.user.getTargetId(), null, 0, 0);
  }
}
