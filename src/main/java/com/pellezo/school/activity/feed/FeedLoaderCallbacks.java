/*
 * Drives the home timeline loader for the feed fragment. onCreateLoader builds a FeedLoader on the
 * application context. onLoadFinished ends the pull-to-refresh state and decides whether another
 * page exists. It sets the footer text and click target to match, reports failures by toast, and
 * then destroys loader 1. saveResponse is called from the loader's background thread. It writes a
 * successful page into the local feed table, replaces this user's stored hot feeds, and fires the
 * observer so the list reloads from storage.
 */
package com.pellezo.school.activity.feed;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.FeedDao;
import com.pellezo.school.db.HotFeedDao;
import com.pellezo.school.db.JwProvider;
import com.pellezo.school.model.response.HomeTimelineResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;

import org.apache.http.client.HttpResponseException;

final class FeedLoaderCallbacks
  implements LoaderManager.LoaderCallbacks<HomeTimelineResponse>
{
  final FeedFragment fragment;

  FeedLoaderCallbacks(FeedFragment fragment)
  {
    this.fragment = fragment;
  }

  private static void showErrorToast(Exception exception)
  {
    // An HttpResponseException with status 100 or above shows the request-failed tip. Any other
    // exception, such as an I/O error, shows the network-error tip.
    if ((exception instanceof HttpResponseException) && (((HttpResponseException)exception).getStatusCode() >= 100))
      ToastUtil.postToast(JwApplication.getInstance(), JwApplication.getInstance().getString(R.string.tip_request_failed), 0);
    else
      ToastUtil.postToast(JwApplication.getInstance(), JwApplication.getInstance().getString(R.string.tip_network_error), 0);
  }

  public final Loader<HomeTimelineResponse> onCreateLoader(int id, Bundle args)
  {
    Logger.debugWithTag("feedload", "onCreateLoader() ： server");
    // The application context is passed, so the loader keeps no reference to the activity.
    return new FeedLoader(this, this.fragment.getActivity().getApplicationContext(), args);
  }

  public final void onLoadFinished(Loader<HomeTimelineResponse> loader, HomeTimelineResponse response)
  {
    Logger.debugWithTag("feedload", "onLoadFinished() ： server");
    // Refresh state is cleared before the isAdded check, so it is reset even when the fragment is
    // detached.
    this.fragment.isRefreshing = false;
    Logger.debug("mIsRefreshing =" + this.fragment.isRefreshing);
    this.fragment.feedList.finishRefresh();
    // The banner-updating flag is cleared only for a non-cacheable response, and this happens
    // before the detached check.
    if (!response.isCacheable())
      this.fragment.bannerUpdating = false;
    if (!this.fragment.isAdded())
      return;
    this.fragment.setHeaderContent();
    if (response.isCacheable())
    {
      if (UserInfoResponse.isSuccess(response))
      {
        int total;
        try
        {
          // A missing or unparsable total becomes 0. That makes hasMoreData false, because the
          // stored count can never be below 0.
          total = Integer.parseInt(response.getTotalCount());
        }
        catch (Exception e)
        {
          e.printStackTrace();
          total = 0;
        }
        if (this.fragment.feedAdapter.getCount() > 19)
          this.fragment.hasMoreData = true;
        else
          this.fragment.hasMoreData = false;
        // More pages exist only if this page had feeds, fewer than total are kept and total
        // exceeds 20; e.g. 20 of 21 gives true, 15 of 18 false.
        this.fragment.hasMoreData = (response.getFeeds() != null) && (!response.getFeeds().isEmpty()) && (FeedDao.countFeeds(this.fragment.getActivity(), this.fragment.userId) < total) && (total > 20);
        if (this.fragment.hasMoreData)
        {
          this.fragment.footText.setText(this.fragment.getString(R.string.load_more));
          this.fragment.footProgress.setVisibility(View.GONE);
          // While more pages remain, footer clicks go to the fragment. With none left the listener
          // is removed, so tapping the footer does nothing.
          this.fragment.footView.setOnClickListener(this.fragment);
          this.fragment.feedAdapter.notifyDataSetChanged();
        }
        else
        {
          this.fragment.footText.setText(this.fragment.getString(R.string.no_load_more_feed));
          this.fragment.footProgress.setVisibility(View.GONE);
          this.fragment.footView.setOnClickListener(null);
          this.fragment.feedAdapter.notifyDataSetChanged();
        }
      }
      else
      {
        // The footer switches to the load-failed text only while its progress indicator is
        // showing; otherwise the footer is left as it is.
        if (this.fragment.footProgress.isShown())
        {
          this.fragment.footProgress.setVisibility(View.GONE);
          this.fragment.footText.setText(this.fragment.getString(R.string.loadfailed));
        }
        if (response.getError() != null)
          showErrorToast(response.getError());
      }
    }
    else if (UserInfoResponse.isSuccess(response))
    {
      int total;
      try
      {
        total = Integer.parseInt(response.getTotalCount());
      }
      catch (Exception e)
      {
        e.printStackTrace();
        total = 0;
      }
      // Unlike the cacheable branch, no minimum total applies here. For example, 15 stored of 18
      // gives true.
      this.fragment.hasMoreData = (response.getFeeds() != null) && (!response.getFeeds().isEmpty()) && (FeedDao.countFeeds(this.fragment.getActivity(), this.fragment.userId) < total);
      if (this.fragment.hasMoreData)
      {
        this.fragment.footText.setText(this.fragment.getString(R.string.load_more));
        this.fragment.footProgress.setVisibility(View.GONE);
        this.fragment.footView.setOnClickListener(this.fragment);
        this.fragment.feedAdapter.notifyDataSetChanged();
      }
      else
      {
        this.fragment.footText.setText(this.fragment.getString(R.string.no_load_more_feed));
        this.fragment.footProgress.setVisibility(View.GONE);
        this.fragment.footView.setOnClickListener(null);
        // With no further pages, the adapter is pointed back at the fragment's feeds list before
        // the redraw.
        this.fragment.feedAdapter.setFeeds(this.fragment.feeds);
        this.fragment.feedAdapter.notifyDataSetChanged();
      }
    }
    else
    {
      if (this.fragment.footProgress.isShown())
      {
        this.fragment.footProgress.setVisibility(View.GONE);
        this.fragment.footText.setText(this.fragment.getString(R.string.loadfailed));
      }
      if (response.getError() != null)
        showErrorToast(response.getError());
    }
    // For an attached fragment, the refresh listener is reattached after every result, whether the
    // load succeeded or failed.
    this.fragment.feedList.setOnRefreshListener(this.fragment);
    this.fragment.getLoaderManager().destroyLoader(1);
  }

  public final void onLoaderReset(Loader<HomeTimelineResponse> loader)
  {
  }

  // Stores a successful server response in the local feed tables.
  static void saveResponse(FeedLoaderCallbacks callbacks, HomeTimelineResponse response, boolean refresh)
  {
    // A refresh records the current time in preferences and saves the current maximum indexing as
    // the response cursor. It then pauses the observer and deletes this user's feeds and feed
    // tags, so only the new page remains after the save below.
    if (refresh)
    {
      PrefsUtil.putLong(callbacks.fragment.userId, "FEED_LAST_UPDATE_TIMESTAMP", System.currentTimeMillis());
      PrefsUtil.commit();
      response.setCursor(FeedDao.getMaxIndexing(JwApplication.getInstance(), callbacks.fragment.userId));
      callbacks.fragment.feedLoaderCallbacks.setObserving(false);
      Logger.debugWithTag("test", "deleteAll() : " + FeedDao.delete2(JwApplication.getInstance(), "userid=?", new String[] { callbacks.fragment.userId }));
      Logger.debugWithTag("test", "deleteAllTag() : " + JwApplication.getInstance().getContentResolver().delete(JwProvider.FEED_TAG_URI, "userId =?", new String[] { callbacks.fragment.userId }));
    }
    // Saving and re-enabling observation run under the lock on FeedFragment.EMPTY_BYTES, so other
    // blocks synchronized on it cannot interleave with the write.
    synchronized (FeedFragment.EMPTY_BYTES)
    {
      FeedDao.saveFeeds(JwApplication.getInstance(), response.getFeeds(), callbacks.fragment.userId);
      callbacks.fragment.feedLoaderCallbacks.setObserving(true);
    }
    // The list reloads from the table now, also when its cursor was opened after the change.
    callbacks.fragment.feedLoaderCallbacks.observer.onChange(true);
    FragmentActivity activity = callbacks.fragment.getActivity();
    String[] selectionArgs = { callbacks.fragment.userId };
    // This user's hot feeds are always deleted and the list is flagged for refresh, even when this
    // response carries no hot feeds. The observer fires a second time only if new hot feeds were
    // inserted.
    HotFeedDao.setNeedRefreshFeedList(true);
    HotFeedDao.deleteFeeds(activity, "userid=?", selectionArgs);
    if ((response.isHotFeedsLoaded()) && (HotFeedDao.insertFeeds(JwApplication.getInstance(), response.getHotFeeds(), callbacks.fragment.userId) > 0))
      callbacks.fragment.feedLoaderCallbacks.observer.onChange(true);
  }
}
