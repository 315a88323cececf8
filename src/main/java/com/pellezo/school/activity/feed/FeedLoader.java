/*
 * Background loader that fetches one page of the home timeline. It reads a refresh flag from its
 * arguments and fills the fragment's shared feedApi descriptor with the user id, page flag, start
 * index and page size 25. Those fields are copied into request parameters for a GET that fills a
 * FeedsResponse. A successful response is saved through FeedLoaderCallbacks.saveResponse before it
 * is returned to the loader framework.
 */
package com.pellezo.school.activity.feed;

import android.content.Context;
import android.os.Bundle;

import com.http.client.RequestParams;
import com.pellezo.net.ApiClient;
import com.pellezo.net.ResourceInfo;
import com.pellezo.school.AsyncLoader;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.model.response.HomeTimelineResponse;
import com.pellezo.school.model.response.FeedsResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.Logger;

final class FeedLoader extends AsyncLoader
{
  private final Bundle args;
  final FeedLoaderCallbacks outer;

  FeedLoader(FeedLoaderCallbacks callbacks, Context context, Bundle args)
  {
    super(context);
    this.outer = callbacks;
    this.args = args;
  }

  public final Object loadInBackground()
  {
    return loadFeeds();
  }

  private HomeTimelineResponse loadFeeds()
  {
    int i = 0;
    Logger.debug("server : loadInBackground()");
    boolean refresh;
    // Missing arguments mean a next-page load, not a refresh.
    if (this.args != null)
      refresh = this.args.getBoolean("refresh", false);
    else
      refresh = false;
    // A refresh starts from index 0. A next-page load continues from the last stored feed id for
    // this user.
    String feedIndex = refresh ? "0" : FeedDao.getLastFeedId(getContext(), this.outer.fragment.userId);
    HomeTimelineResponse response = new FeedsResponse(refresh);
    this.outer.fragment.feedApi.url = this.outer.fragment.userId;
    // The page flag is 0 for a refresh and 1 otherwise, since i stays 0.
    this.outer.fragment.feedApi.statusCode = !refresh ? 1 : i;
    this.outer.fragment.feedApi.title = feedIndex;
    this.outer.fragment.feedApi.path = null;
    this.outer.fragment.feedApi.flags = 25;
    this.outer.fragment.feedApi.startTime = 0L;
    this.outer.fragment.feedApi.endTime = 0L;
    try
    {
      ResourceInfo resourceInfo = this.outer.fragment.feedApi;
      String userId = resourceInfo.url;
      int pageFlag = resourceInfo.statusCode;
      String index = resourceInfo.title;
      String endIndex = resourceInfo.path;
      String ctime = String.valueOf(resourceInfo.startTime);
      int count = resourceInfo.flags;
      long lastUpdateTime = resourceInfo.endTime;
      RequestParams params = new RequestParams();
      params.put("userId", userId);
      params.put("pageflag", String.valueOf(pageFlag));
      params.put("feedindex", index);
      // ctime is never null here, so it is always sent, as "0" because startTime was set to 0
      // above.
      if (ctime != null)
        params.put("ctime", ctime);
      if (endIndex != null)
        params.put("endindex", String.valueOf(endIndex));
      params.put("readtype", "0");
      params.put("count", String.valueOf(count));
      params.put("lastupdatetime", String.valueOf(lastUpdateTime));
      response = ApiClient.get("http://api.campus.example/feed/home_timeline", params, response);
    }
    catch (Exception e)
    {
      // An exception is stored on the response instead of escaping, so the caller always gets an
      // object back and reads the error from it.
      e.printStackTrace();
      response.setError(e);
    }
    // Saving happens here on the background thread, before onLoadFinished receives the response.
    if (UserInfoResponse.isSuccess(response))
      FeedLoaderCallbacks.saveResponse(this.outer, response, refresh);
    return response;
  }
}
