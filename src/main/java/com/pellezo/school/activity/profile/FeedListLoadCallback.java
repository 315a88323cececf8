/*
 * Handles one page of a profile feed list for ProFileFeedFragment, writing the results straight
 * into the fragment's fields and views. A refresh replaces the fragment's feeds and the adapter
 * contents, while other loads append. The server's paging values are stored, the footer is set to
 * load-more, no-more or load-failed, and initModelClass settles the empty view, list position and
 * flags. Failure clears the list, and cancel tells the fragment the load ended.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.ProfileFeedListResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.model.response.UserInfoResponse;

import java.util.List;

/**
 * @exclude
 * @name FeedListLoadCallback 异步数据加载的回调
 */
 final class FeedListLoadCallback extends
		BaseJsonHandler<ProfileFeedListResponse> {

	final ProFileFeedFragment fragment;
	/**
	 * True when the list reloads from the start, false for the next page. It picks replace versus
	 * append and which footer rule applies.
	 */
	private final boolean isRefresh;

     /**
      * @name FeedListLoadCallback 处理信息流列表的回调函数
      * @param profileFeedFragment profileFeedFragment
      * @param flag boolean 是否刷新
      */
     FeedListLoadCallback (ProFileFeedFragment profileFeedFragment,boolean flag) {
         super();
         this.fragment =profileFeedFragment;
         this.isRefresh = flag;
     }
    /**
     * 请求成功回调
     * @param response 信息流列表响应
     */
    @Override
    public final void onSuccess(ProfileFeedListResponse response) {
        List<Feed> feeds;
        int totalCount;
        // Status, next index and total count are copied before the feeds are checked, so they
        // update even for an empty page.
        fragment.pendingCount = response.getStatus();
        fragment.feedIndex = response.getNextIndex();
        fragment.feedOffset = response.getTotalCount();
        if(fragment.feedIndex!=-1){
        	fragment.pendingFlag = true;
        }else{
        	fragment.pendingFlag = false;
        }
        feeds = response.getFeeds();
        if (feeds != null && feeds.size() > 0) {
            if (isRefresh) {
                fragment.feeds.clear();
                fragment.feeds.addAll(feeds);
                fragment.feedAdapter.setFeeds(fragment.feeds);
            } else {
                fragment.feeds.addAll(feeds);
                fragment.feedAdapter.appendFeeds(feeds);
            }
            if(fragment.feedIndex!=-1){
            	// While more pages exist, the paging cursor becomes the last feed's id, replacing
            	// the server's next index. Integer.parseInt throws NumberFormatException if that
            	// id is not a decimal int.
            	fragment.feedIndex = Integer.parseInt(feeds.get(feeds.size() - 1).getFeedId());
            }
        }
        if (isRefresh) {
            if (UserInfoResponse.isSuccess(response)) {
                try {
                    totalCount = response.getTotalCount();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    totalCount = 0;
                }
                // More pages are assumed only if this page had feeds and the adapter holds fewer
                // than the server total. For example, 20 shown of 45 gives true, while 45 of 45
                // gives false and the footer reads no more.
                fragment.hasMore = response.getFeeds() != null && !response.getFeeds().isEmpty() && fragment.feedAdapter.getCount() < totalCount;
                if (fragment.hasMore) {
                	fragment.footerText.setText(fragment.getString(R.string.load_more));
                	fragment.footerProgress.setVisibility(View.GONE);
                	// The footer click goes to the fragment here; the no-more branch removes that
                	// listener.
                	fragment.footerView.setOnClickListener(fragment);
                	fragment.feedAdapter.notifyDataSetChanged();
                } else
                    if (totalCount == 0) {
                        if (fragment.feeds != null)
                        	fragment.feeds.clear();
                    } else {
                    	fragment.footerText.setText(fragment.getString(R.string.no_load_more_feed));
                    	fragment.footerProgress.setVisibility(View.GONE);
                    	fragment.footerView.setOnClickListener(null);
                    	fragment.feedAdapter.notifyDataSetChanged();
                    }
            } else
            if (fragment.footerProgress.isShown()) {
            	fragment.footerProgress.setVisibility(View.GONE);
                fragment.footerText.setText(fragment.getString(R.string.loadfailed));
            }
        } else
        if (UserInfoResponse.isSuccess(response)) {
            try {
                response.getTotalCount();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // For an appended page the adapter count is not compared with the total. More pages
            // exist only while this page was non-empty and the cursor is not -1.
            fragment.hasMore = response.getFeeds() != null && !response.getFeeds().isEmpty() && fragment.feedIndex!=-1;
            if (fragment.hasMore) {
            	fragment.footerText.setText(fragment.getString(R.string.load_more));
            	fragment.footerProgress.setVisibility(View.GONE);
            	fragment.footerView.setOnClickListener(fragment);
              fragment.feedAdapter.notifyDataSetChanged();
            }else{
            	fragment.footerText.setText(fragment.getString(R.string.no_load_more_feed));
            	fragment.footerProgress.setVisibility(View.GONE);
            	fragment.footerView.setOnClickListener(null);
            	fragment.feedAdapter.notifyDataSetChanged();
        	}
        } else
        if (fragment.footerProgress.isShown()) {
        	fragment.footerProgress.setVisibility(View.GONE);
            fragment.footerText.setText(fragment.getString(R.string.loadfailed));
        }
        initModelClass();
    }

    /**
     * 请求失败
     * @param baseResponse 信息流列表响应
     */
    @Override
    public final void onFailure(BaseResponse baseResponse) {
    	ProfileFeedListResponse response = (ProfileFeedListResponse) baseResponse;
        fragment.pendingCount = response.getStatus();
        int pendingCount = fragment.pendingCount;
        if(fragment.feeds != null){
        	fragment.feeds.clear();
        }
        // Failure empties both the local list and the adapter and hides the footer, so the empty
        // view shows after initModelClass.
        fragment.footerView.setVisibility(View.GONE);
        fragment.feedAdapter.setFeeds((List) null);
        fragment.pendingFlag = false;
        fragment.feedAdapter.notifyDataSetChanged();
        // Status 201 keeps the server message as pendingText and toasts a no-result string, and
        // 1000 stores and toasts a not-allowed string. Other statuses only clear the list.
        if(response.getStatus() == 201){
        	fragment.pendingText = response.getMessage();
        	ToastUtil.showToast(fragment.getActivity(), R.string.search_no_result, 0);
        } else if(1000 == response.getStatus()){
        	fragment.pendingText = fragment.getString(R.string.tip_not_allowed);
        	ToastUtil.postToast((Context) fragment.getActivity(), fragment.pendingText, 0);
        }
        initModelClass();
    }


    @Override
    public final void onStart() {
    	// Before the request runs, the empty view shows only when no feeds are held yet.
    	if(fragment.feeds != null && fragment.feeds.size() != 0){
    		fragment.emptyView.setVisibility(View.GONE);
    	}else{
    		fragment.emptyView.setVisibility(View.VISIBLE);
    	}
        // Only a next-page load shows the footer's loading text and spinner.
        if (!isRefresh) {
        	fragment.footerText.setText(fragment.getString(R.string.loading));
        	fragment.footerProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(Throwable throwable, String s) {
        super.onError(throwable, s);
        initModelClass();
    }

    @Override
    public final void onFinish() {
        super.onFinish();

    }


    @Override
    public final void cancel() {
        fragment.onLoadComplete(false);
        super.cancel();
    }

    /**
     * Shared wrap-up for success, failure and error. It shows the footer or the empty view
     * depending on whether any feeds are held, then clears the refreshing flag and, for appends,
     * the loading flag.
     */
    private void initModelClass() {

        if (fragment.feeds != null && fragment.feeds.size() != 0) {
        	fragment.footerView.setVisibility(View.VISIBLE);
        	fragment.emptyView.setVisibility(View.GONE);
            // refreshRequested is consumed here, so the jump to the first row happens once per
            // requested refresh.
            if (fragment.refreshRequested) {
                fragment.refreshRequested = false;
                fragment.listView.requestFocusFromTouch();
                fragment.listView.setSelection(0);
            }
        } else {
        	fragment.footerView.setVisibility(View.GONE);
        	fragment.emptyView.setVisibility(View.VISIBLE);
 
        }
        
        fragment.feedAdapter.notifyDataSetChanged();
        fragment.isRefreshing = false;
        Logger.debug((new StringBuilder()).append("mIsRefreshing =").append(fragment.isRefreshing).toString());
        fragment.listView.finishRefresh();
        if (!isRefresh) {
        	fragment.isLoading = false;
        }
        // The refresh listener is re-set, loader id 1 is destroyed and the fragment is notified
        // only while it is still added to its activity.
        if(fragment.isAdded()){
        	fragment.listView.setOnRefreshListener(fragment);
	        fragment.getLoaderManager().destroyLoader(1);
	        fragment.onLoadComplete(false);
        }
    }

}
