/*
 * Handles one page of feed search results for FeedFindFragment, either replacing the list
 * (refresh) or appending to it. On success it copies the paging numbers into the fragment and
 * replaces or extends both the fragment's feeds and the adapter. It then sets hasMore and the
 * load-more footer's text, progress and click listener. A failed status empties the list and may
 * set lastQuery; it and a transport failure both step page back by one. Success, failed status and
 * transport failure all end in initModelClass, which shows the footer or the empty layout and
 * resets the refresh flags.
 */
package com.pellezo.school.activity.feed;

import android.text.TextUtils;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.FeedSearchResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;

import java.util.List;

final class FeedLoadCallback extends BaseJsonHandler<FeedSearchResponse> {

    final FeedFindFragment fragment;
    
    /**
     * True when this page replaces the list, false when it is appended.
     */
    private final boolean isRefresh;

    FeedLoadCallback(final FeedFindFragment feedFindFragment, final boolean isRefresh) {
        super();
        this.fragment = feedFindFragment;
        this.isRefresh = isRefresh;
    }
    
    @Override
    public final void onSuccess(final FeedSearchResponse feedListResponse) {
        int total = 0;

        // pendingCount is set to the response status code.
        this.fragment.pendingCount = feedListResponse.getStatus();
        
        this.fragment.page = feedListResponse.getCurrent();
        this.fragment.tagOffset = feedListResponse.getTotal();
        // ready is true while the current page number is below the response total. For example,
        // current 2 with total 5 gives true, and 5 with 5 gives false.
        if (fragment.page < fragment.tagOffset) {
        	this.fragment.ready = true;
		} else {
			this.fragment.ready = false;
		}

        // 获取到的 feeds
        List<Feed> feeds = feedListResponse.getFeeds();

        // A null or empty page leaves both the fragment's list and the adapter unchanged, even on
        // refresh.
        if (feeds != null && feeds.size() > 0) {
            // 刷新时替换整个列表, 否则追加到列表尾部
            if (this.isRefresh) {
                this.fragment.feeds.clear();
                this.fragment.feeds.addAll(feeds);
                // On refresh the adapter is handed the fragment's own list; on append the new
                // items are added to the fragment's list and to the adapter separately.
                this.fragment.feedAdapter.setFeeds(this.fragment.feeds);
            } else {
                this.fragment.feeds.addAll(feeds);
                this.fragment.feedAdapter.appendFeeds(feeds);
            }
        }

        if (isRefresh) {
            if (UserInfoResponse.isSuccess(feedListResponse)) {
                try {
                    // Any exception while reading the total is printed and total stays 0, which
                    // makes hasMore false.
                    total = feedListResponse.getTotal();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            	// hasMore needs a non-empty page and fewer adapter rows than total. For example,
            	// 20 rows with total 35 means more, and 35 with 35 does not.
            	this.fragment.hasMore = (feedListResponse.getFeeds() != null
                        && !feedListResponse.getFeeds().isEmpty()
                        && this.fragment.feedAdapter.getCount() < total);

                // With more, the footer reads load more and its clicks go to the fragment;
                // without, it shows the no-more text and its click listener is removed.
                if (this.fragment.hasMore) {
                	this.fragment.loadMoreText.setText(this.fragment.getString(R.string.load_more));
                    this.fragment.loadMoreProgress.setVisibility(View.GONE);
                    this.fragment.footerView.setOnClickListener(this.fragment);

                    this.fragment.feedAdapter.notifyDataSetChanged();
                } else {
                	this.fragment.loadMoreText.setText(this.fragment.getString(R.string.no_load_more_feed));
                    this.fragment.loadMoreProgress.setVisibility(View.GONE);
                    this.fragment.footerView.setOnClickListener(null);

                    this.fragment.feedAdapter.notifyDataSetChanged();
                }
            } else {
                // On a non-success response the footer changes only if its progress spinner is
                // showing, switching it to the load-failed text.
                if (this.fragment.loadMoreProgress.isShown()) {
                	this.fragment.loadMoreProgress.setVisibility(View.GONE);
                	this.fragment.loadMoreText.setText(this.fragment.getString(R.string.loadfailed));
                }
            }
        }
        else {
            if (UserInfoResponse.isSuccess(feedListResponse)) {
                try {
                    total = feedListResponse.getTotal();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            	// On append, as on refresh, more rows exist while the adapter holds fewer rows
            	// than total.
            	this.fragment.hasMore = (feedListResponse.getFeeds() != null
                        && !feedListResponse.getFeeds().isEmpty()
                        && this.fragment.feedAdapter.getCount() < total);

                if (this.fragment.hasMore) {
                	this.fragment.loadMoreText.setText(this.fragment.getString(R.string.load_more));
                    this.fragment.loadMoreProgress.setVisibility(View.GONE);
                    this.fragment.footerView.setOnClickListener(this.fragment);
                    this.fragment.feedAdapter.notifyDataSetChanged();
                } else {
                	this.fragment.loadMoreText.setText(this.fragment.getString(R.string.no_load_more_feed));
                    this.fragment.loadMoreProgress.setVisibility(View.GONE);
                    this.fragment.footerView.setOnClickListener(null);

                    this.fragment.feedAdapter.notifyDataSetChanged();
                }
            } else {
                if (this.fragment.loadMoreProgress.isShown()) {
                	this.fragment.loadMoreProgress.setVisibility(View.GONE);
                	this.fragment.loadMoreText.setText(this.fragment.getString(R.string.loadfailed));
                }
            }
        }

        this.initModelClass();
    }
    
    @Override
    public final void onStatusFail2(final FeedSearchResponse feedListResponse) {
        // The status goes into pendingCount first, as it does on success.
        this.fragment.pendingCount = feedListResponse.getStatus();
        final int mPendingCount = this.fragment.pendingCount;

        // Any failed status empties both the fragment's list and the adapter, hides the footer and
        // clears ready.
        if (this.fragment.feeds != null) {
        	this.fragment.feeds.clear();
        }
        this.fragment.footerView.setVisibility(View.GONE);
        this.fragment.feedAdapter.setFeeds(null);
        this.fragment.ready = false;
        this.fragment.feedAdapter.notifyDataSetChanged();

        // Status 201 keeps the server message in lastQuery, and 1000 stores and toasts the
        // not-allowed tip. Other statuses leave lastQuery unchanged.
        if (feedListResponse.getStatus() == 201) {
        	this.fragment.lastQuery = feedListResponse.getMessage();
        }
        else if (1000 == feedListResponse.getStatus()) {
        	this.fragment.lastQuery = this.fragment.getString(R.string.tip_not_allowed);
            ToastUtil.postToast(fragment.getActivity(), this.fragment.lastQuery, 0);
        }
        // page is decremented here, for example from 3 to 2, whereas success overwrites it from
        // the response.
        --this.fragment.page;

        this.initModelClass();
    }

    @Override
    public final void onStart() {
        // With an empty search key the adapter is emptied. Otherwise the no-data layout is hidden
        // and, for appends only, the footer shows loading with its spinner.
        if ( TextUtils.isEmpty(this.fragment.searchKey)) {
        	this.fragment.feedAdapter.setFeeds(null);
        	this.fragment.feedAdapter.notifyDataSetChanged();
        } else {
        	this.fragment.noDataLayout.setVisibility(View.GONE);
        	if (!isRefresh) {
        		this.fragment.loadMoreText.setText(this.fragment.getString(R.string.loading));
        		this.fragment.loadMoreProgress.setVisibility(View.VISIBLE);
        	}
        }
    }

    // 加载失败
    @Override
    public final void onFailure2(final Throwable t, final String s) {
        super.onFailure2(t, s);

        // A transport failure also steps page back by one, but the list contents are left as they
        // were.
        --this.fragment.page;

        this.initModelClass();
    }

    @Override
    public final void onFinish2() {
        super.onFinish2();
    }

    @Override
    public final void onStart2() {
        // searchInProgress is cleared before the base handler's own start work.
        this.fragment.searchInProgress = false;
        super.onStart2();
    }

    // 数据加载完, 对界面属性进行更新
    private void initModelClass() {
        // A non-empty list shows the footer and hides the empty layout; a null or empty list does
        // the reverse.
        if (this.fragment.feeds != null && this.fragment.feeds.size() != 0) {
        	this.fragment.footerView.setVisibility(View.VISIBLE);
        	this.fragment.noDataLayout.setVisibility(View.GONE);

            // forceRefresh is one-shot: it is cleared here and scrolls the list to the top once.
            if (this.fragment.forceRefresh) {
            	this.fragment.forceRefresh = false;
            	this.fragment.listView.requestFocusFromTouch();
            	this.fragment.listView.setSelection(0);
            }
        } else {
        	this.fragment.footerView.setVisibility(View.GONE);
        	this.fragment.noDataLayout.setVisibility(View.VISIBLE);
        }
        this.fragment.feedAdapter.notifyDataSetChanged();

        // 恢复帖子列表请求刷新状态的复位
        this.fragment.isRefreshing = false;
        Logger.debug("mIsRefreshing =" + this.fragment.isRefreshing);

        // The list's refresh indicator is ended on every outcome that reaches here, success or
        // failure.
        this.fragment.listView.finishRefresh();

        // 恢复加载更多按钮加载中状态的复位
        if (!isRefresh) {
        	// refreshPending is cleared only after appends; FeedScrollListener checks it before
        	// triggering another load.
        	this.fragment.refreshPending = false;
        }

        // Resetting the refresh listener, destroying loader 1 and clearing searchInProgress are
        // skipped when the fragment is no longer added.
        if (this.fragment.isAdded()) {
        	this.fragment.listView.setOnRefreshListener(this.fragment);
            this.fragment.getLoaderManager().destroyLoader(1);

            this.fragment.searchInProgress = false;
        }
    }
}
