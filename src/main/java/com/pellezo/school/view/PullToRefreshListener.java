package com.pellezo.school.view;

/**
 * Called by PullToRefreshListView when the list is pulled down far enough to refresh.
 */
public interface PullToRefreshListener {
    void onRefresh(PullToRefreshListView listView);
}
