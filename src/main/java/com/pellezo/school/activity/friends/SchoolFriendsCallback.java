/*
 * Handler for the school friends list in SchoolFriendsFragment. It merges each page into the
 * fragment's friendsMap, keyed by target id, and keeps the list, the no-data view and the
 * load-more footer in step. On a successful first page under the All filter it also saves the raw
 * response in preferences and, half a second later, has the fragment reload its counts through
 * RefreshFriendsRunnable. Network and status failures leave loaded data in place and only settle
 * the footer and no-data view from the fragment's page counters.
 */
package com.pellezo.school.activity.friends;

import android.os.Handler;
import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.message.util.LoadState;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.response.UserSearchResponse;
import com.pellezo.school.util.PrefsUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 校园好友发现
 */
final class SchoolFriendsCallback extends BaseJsonHandler<UserSearchResponse> {

    /**
     * The fragment that owns this callback
     */
    final SchoolFriendsFragment fragment;

    /**
     * Construct a new instance of this class
     */
    public SchoolFriendsCallback(final SchoolFriendsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * 当前页码
     */
    public int currentPage = 1;
    
    @Override
    public final void onSuccess(final UserSearchResponse response) {
        // The refresh indicator stops first, even when the response is null.
        fragment.listView.finishRefresh();
        if (response != null) {
            fragment.noDataView.setVisibility(View.GONE);
            fragment.totalPages = response.getPageCount();

            fragment.cachedJson = null;

            // The fragment's page advances only here on success, so the failure handlers compare
            // the last good page with totalPages.
            fragment.currentPage = currentPage;
            final List<BaseUser> friends = response.getUsers();

            if (friends != null) {
                fragment.listView.setVisibility(View.VISIBLE);

                // Page 1 replaces the map. Only unfiltered page 1 is stored under
                // school_friends_cache, so filtered results never overwrite the cache.
                if (currentPage == 1) {
                    fragment.friendsMap.clear();
                    if (fragment.filterType == FriendsFilter.All) {
                        PrefsUtil.putString("school_friends_cache", response.getRawData().toString());
                        PrefsUtil.commit();
                        final Runnable refreshFriends = new RefreshFriendsRunnable(this);
                        // A no-argument Handler binds to the current thread's Looper, so this
                        // expects to run on a thread that has one, such as the main thread.
                        final Handler mHandler = new Handler();
                        mHandler.postDelayed(refreshFriends, 500);
                    }
                }

                // With currentPage 2 of 3, load-more stays available; at 3 of 3 it switches to
                // NoMore.
                if (fragment.currentPage < fragment.totalPages) {
                    fragment.loadMoreUtil.setLoadState(LoadState.LoadMore);
                } else {
                    fragment.loadMoreUtil.setLoadState(LoadState.NoMore);
                }

                for (final BaseUser user : friends) {
                    fragment.friendsMap.put(user.getTargetId(), user);
                }
                fragment.adapter.setItems(new LinkedList<BaseUser>(fragment.friendsMap.values()));
                fragment.adapter.notifyDataSetChanged();
            }
        }
        // This also runs when the response or its user list is null. An empty map empties the
        // adapter, shows the no-data view and hides load-more, overriding the footer set above.
        if (fragment.friendsMap.size() == 0) {
            fragment.adapter.setItems(new LinkedList<BaseUser>(fragment.friendsMap.values()));
            fragment.adapter.notifyDataSetChanged();
            fragment.noDataView.setVisibility(View.VISIBLE);
            fragment.loadMoreUtil.setLoadState(LoadState.Hide);
        } else {
            fragment.noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStart2() {
        super.onStart2();
    }

    @Override
    public final void onFailure2(final Throwable error, final String content) {
        super.onFailure2(error, content);

        fragment.listView.finishRefresh();
        if (fragment.currentPage < fragment.totalPages) {
            fragment.loadMoreUtil.setLoadState(LoadState.LoadMore);
        } else {
            fragment.loadMoreUtil.setLoadState(LoadState.NoMore);
        }

        // With nothing loaded, the adapter is emptied and no-data shows. With friends loaded, the
        // unfiltered list keeps its items and hides no-data, while a filtered list still shows
        // no-data above its items.
        if (fragment.friendsMap.size() == 0) {
            fragment.adapter.setItems(new LinkedList<BaseUser>(fragment.friendsMap.values()));
            fragment.adapter.notifyDataSetChanged();
        }else {
            if (fragment.filterType == FriendsFilter.All) {
                fragment.noDataView.setVisibility(View.GONE);
                return;
            }
        }
        fragment.noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onStatusFail2(final UserSearchResponse response) {
        super.onStatusFail2(response);

        fragment.listView.finishRefresh();
        if (fragment.currentPage < fragment.totalPages) {
            fragment.loadMoreUtil.setLoadState(LoadState.LoadMore);
        } else {
            fragment.loadMoreUtil.setLoadState(LoadState.NoMore);
        }

        // This branch reaches the same outcome as the network failure path.
        if (fragment.friendsMap.size() == 0) {
            fragment.adapter.setItems(new LinkedList<BaseUser>(fragment.friendsMap.values()));
            fragment.adapter.notifyDataSetChanged();
        }else {
            if (fragment.filterType == FriendsFilter.All) {
                fragment.noDataView.setVisibility(View.GONE);
                return;
            }
        }
        fragment.noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onFinish2() {
        super.onFinish2();

    }

}
