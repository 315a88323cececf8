/*
 * Passes a follow-button click, with the clicked view, to the like list item's onFollowBtnClick2.
 */
package com.pellezo.school.feed;

import android.view.View;

class LikeFollowClickListener
  implements View.OnClickListener
{
  final LikeListItem listItem;

  LikeFollowClickListener(LikeListItem listItem)
  {
    this.listItem = listItem;
  }

  @Override
  public void onClick(View view)
  {
    this.listItem.onFollowBtnClick2(view);
  }
}
