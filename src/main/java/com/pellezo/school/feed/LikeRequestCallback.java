/*
 * Handles the server reply to a like add or cancel request and saves the outcome through
 * FeedDao.updateLikeNum. A success stores the entity's current like flag with the server's total.
 * A failure status or a transport failure stores the entity's local flag and count, except that
 * status 112 first takes over the server's total. Only the failure paths call
 * notifyActionFinished(0).
 */
package com.pellezo.school.feed;

import android.content.Context;
import android.widget.BaseAdapter;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.LikeCountResponse;

final class LikeRequestCallback extends BaseJsonHandler<LikeCountResponse>
{
  private final Context context;
  private final String userId;
  private final Feed feed;
  /**
   * May be null; it is refreshed only on status 112, and only when present.
   */
  private final BaseAdapter adapter;

  LikeRequestCallback(Context context, String userId, Feed feed, BaseAdapter adapter)
  {
    this.context = context;
    this.userId = userId;
    this.feed = feed;
    this.adapter = adapter;
  }

  @Override
  public final void onSuccess(LikeCountResponse countResponse)
  {
    FeedDao.updateLikeNum(this.context, this.userId, this.feed.getFeedId(), this.feed.getEntity().isLike(), countResponse.getTotal());
  }

  @Override
  public final void onStatusFail2(LikeCountResponse countResponse)
  {
    switch (countResponse.getStatus())
    {
    case 112:
      // The server sent the current like count; take it over as the local state
      this.feed.getEntity().setLike(countResponse.getTotal() > 0);
      this.feed.getEntity().setLikenum(countResponse.getTotal());
      if (this.adapter != null)
        this.adapter.notifyDataSetChanged();
      FeedDao.updateLikeNum(this.context, this.userId, this.feed.getFeedId(), this.feed.getEntity().isLike(), this.feed.getEntity().getLikenum());
      break;
    default:
      FeedDao.updateLikeNum(this.context, this.userId, this.feed.getFeedId(), this.feed.getEntity().isLike(), this.feed.getEntity().getLikenum());
      break;
    }
    this.feed.notifyActionFinished(0);
  }

  @Override
  public final void onFailure2(Throwable throwable, String message)
  {
    FeedDao.updateLikeNum(this.context, this.userId, this.feed.getFeedId(), this.feed.getEntity().isLike(), this.feed.getEntity().getLikenum());
    this.feed.notifyActionFinished(0);
  }
}
