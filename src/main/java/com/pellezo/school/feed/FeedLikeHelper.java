/*
 * Toggles a feed's like state on screen first and tells the server afterwards. The count label,
 * its padding, the like view's selected state and the entity's like flag change at once. An add or
 * cancel request is then posted, and its LikeRequestCallback saves the outcome locally or takes
 * over the server's count.
 */
package com.pellezo.school.feed;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.util.ScreenMetrics;

public final class FeedLikeHelper
{
  public static void toggleLike(String userId, Context context, boolean like, Feed feed, View likeView, View animView, BaseAdapter adapter)
  {
    feed.notifyActionStart(0);
    TextView countView = (TextView)likeView.findViewById(R.id.admire_number);
    // The shown count is the entity's stored count plus or minus one: 1 with like=false gives 0,
    // so the label is cleared and its padding dropped, while 0 with like=true shows "1" with 6dp
    // padding.
    int likeNum = feed.getEntity().getLikenum();
    if (like)
      likeNum++;
    else
      likeNum--;
    if (countView != null)
    {
      if (likeNum > 0)
      {
        countView.setText(String.valueOf(likeNum));
        countView.setCompoundDrawablePadding((int)ScreenMetrics.dipToPx(context, 6.0F));
      }
      else
      {
        countView.setText(null);
        countView.setCompoundDrawablePadding(0);
      }
    }
    // The entity is only marked liked when the new count is positive.
    feed.getEntity().setLike(like && likeNum > 0);
    likeView.setSelected(likeNum > 0 & like);
    if (countView != null)
    {
      if ((feed.getEntity().isLike()) && (likeNum > 0))
      {
        countView.setTextColor(context.getResources().getColor(R.color.feed_gray_btn));
        if (animView != null)
          animView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.plus_anim_out));
      }
      else
      {
        countView.setTextColor(context.getResources().getColor(R.color.feed_gray_btn));
      }
    }
    if (like)
      feed.notifyActionFinished(0);
    else
      feed.notifyActionFinished(1);
    LikeRequestCallback callback = new LikeRequestCallback(context, userId, feed, null);
    if (like)
    {
      String feedId = feed.getFeedId();
      feed.getType();
      String.valueOf(1);
      com.http.client.RequestParams params = new com.http.client.RequestParams();
      params.put("userId", userId);
      params.put("feedId", feedId);
      ApiClient.post("http://service.example/ugc/like/add", params, callback);
    }
    else
    {
      String feedId = feed.getFeedId();
      feed.getType();
      String.valueOf(1);
      com.http.client.RequestParams params = new com.http.client.RequestParams();
      params.put("userId", userId);
      params.put("feedId", feedId);
      ApiClient.post("http://service.example/ugc/like/cancel", params, callback);
    }
  }
}
