/*
 * Load-more checker that starts a type 2 search on the owning activity, passing true, each time it
 * is asked, and always answers true whatever the search does.
 */
package com.pellezo.school.activity.friends;

import com.pellezo.school.message.util.LoadMoreChecker;

/**
 * 加载更多搜索结果（搜索类型 2）
 */
final class SearchFirstPageLoader implements LoadMoreChecker {

    /**
     * Construct a new instance of this class
     */
    SearchFirstPageLoader(final SearchFriendsActivity activity) {
        this.activity = activity;
    }

    /**
     * Owning activity
     */
    final SearchFriendsActivity activity;

    @Override
    public final boolean canLoadMore() {
        activity.search(true, 2);
        return true;
    }

}
