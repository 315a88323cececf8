/*
 * Handler for paged user search results in IncrementFriendsActivity. It merges each page into the
 * activity's friendMap, keyed by target id, and redraws the list. Both success and status failure
 * hand the response to handleResult, and the end of every request stops the list's refresh
 * indicator. The public currentPage field, 1 by default, decides whether the map is reset.
 */
package com.pellezo.school.activity.friends;

import android.view.View;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.message.util.LoadState;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.response.UserSearchResponse;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索校园新人请求回调函数
 */
final class IncrementFriendsCallback extends BaseJsonHandler<UserSearchResponse> {

    /**
     * This callback can only be constructed from within
     * {@link IncrementFriendsActivity}
     */
    private IncrementFriendsCallback(final IncrementFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Package-visible entry to the private constructor
     */
    IncrementFriendsCallback(final IncrementFriendsActivity activity, final byte unused) {
        this(activity);
    }

    /**
     * 所属Activity
     */
    final IncrementFriendsActivity activity;

    /**
     * 当前页码
     */
    public int currentPage = 1;
    
    @Override
    public final void onSuccess(final UserSearchResponse response) {
        handleResult(response);
    }

    @Override
    public final void onStart2() {
        super.onStart2();
    }

    @Override
    public final void onFailure2(final Throwable error, final String content) {
        super.onFailure2(error, content);
    }

    @Override
    public final void onStatusFail2(final UserSearchResponse response) {
        super.onStatusFail2(response);

        handleResult(response);
    }

    @Override
    public final void onFinish2() {
        super.onFinish2();
        activity.listView.finishRefresh();
    }

    /**
     * 处理返回结果
     */
    private void handleResult(final UserSearchResponse response) {
        if (response != null) {
            final List<BaseUser> friends = response.getUsers();
            activity.pageCount = response.getPageCount();

            // Page 1 discards earlier results, and later pages add to them. A repeated target id
            // replaces the earlier entry instead of duplicating it.
            if (currentPage == 1) {
                activity.friendMap.clear();
            }

            if (friends != null) {
                for (final BaseUser user : friends) {
                    activity.friendMap.put(user.getTargetId(), user);
                }
                // While pages remain, loadedPage ends as the next page to request. With
                // currentPage 2 of pageCount 5 it becomes 3 and load-more shows; with 5 of 5 it
                // stays 5 and NoMore shows.
                activity.loadedPage = currentPage;
                if (activity.loadedPage < activity.pageCount) {
                    activity.loadMoreUtil.setLoadState(LoadState.LoadMore);
                    activity.loadedPage++;
                }else {
                    activity.loadMoreUtil.setLoadState(LoadState.NoMore);
                }
            }

            // An empty map shows the empty view and hides load-more, overriding the footer state
            // set above.
            if(activity.friendMap.size() == 0){
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.loadMoreUtil.setLoadState(LoadState.Hide);
            } else {
                activity.emptyView.setVisibility(View.GONE);
            }
            
            // The adapter receives a fresh list copied from the map's values, so the rows follow
            // the map's iteration order.
            activity.friendsAdapter.setItems(new LinkedList<BaseUser>(activity.friendMap.values()));
            activity.friendsAdapter.notifyDataSetChanged();
        }
    }
}
