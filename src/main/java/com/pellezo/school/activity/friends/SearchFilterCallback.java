/*
 * Handler for paged people search in SearchFilterFriendsActivity that appends each page to the
 * activity's results and updates the adapter, empty view and load-more footer. Success and status
 * failure both go through handleResult, while a network failure calls the activity's onLoadFailed
 * instead. The refresh indicator is stopped at both start and finish.
 */
package com.pellezo.school.activity.friends;

import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.message.util.LoadState;
import com.pellezo.school.model.response.PeopleSearchResponse;

/**
 * 筛选好友搜索回调函数
 */
final class SearchFilterCallback extends BaseJsonHandler<PeopleSearchResponse> {

    /**
     * This callback can only be constructed within
     * {@link SearchFilterFriendsActivity}
     */
    SearchFilterCallback(final SearchFilterFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * 所属Activity
     */
    final SearchFilterFriendsActivity activity;

    @Override
    public final void onFailure2(final Throwable error, final String content) {
        super.onFailure2(error, content);
        activity.onLoadFailed();
    }

    @Override
    public final void onStart2() {
        super.onStart2();
        activity.listView.finishRefresh();
    }

    @Override
    public final void onSuccess(final PeopleSearchResponse response) {
        handleResult(response);
    }

    @Override
    public final void onStatusFail2(final PeopleSearchResponse responseData) {
        super.onStatusFail2(responseData);
        handleResult(responseData);
    }

    @Override
    public final void onFinish2() {
        super.onFinish2();
        activity.listView.finishRefresh();
    }
    
    private void handleResult(final PeopleSearchResponse response) {
        // The page counters come from the response itself. Page 1 resets results and later pages
        // append, with no merging of duplicates.
        activity.totalPages = response.getTotal();
        activity.page = response.getCurrent();

        if(activity.page == 1) {
            activity.results.clear();
        }

        activity.results.addAll(response.getUsers());

        activity.adapter.setItems(activity.results);
        activity.adapter.notifyDataSetChanged();
        
        // The footer is set only when results exist: page 2 of total 4 shows LoadMore, and 4 of 4
        // shows NoMore. An empty result leaves the footer as it was.
        if(activity.results.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
        }else {
            activity.emptyView.setVisibility(View.GONE);
            if(activity.page < activity.totalPages) {
                activity.loadMoreUtil.setLoadState(LoadState.LoadMore);
            }else {
                activity.loadMoreUtil.setLoadState(LoadState.NoMore);
            }
        }
    }

}
