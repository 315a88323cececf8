package com.pellezo.school.activity.friends;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.PeopleSearchResponse;
import com.pellezo.school.util.Logger;

/**
 * 搜索校园好友
 */
final class SearchFriendsCallback extends BaseJsonHandler<PeopleSearchResponse> {

    /**
     * This callback can only be constructed within
     * {@link SearchFriendsActivity}
     */
    private SearchFriendsCallback(final SearchFriendsActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Package-visible entry to the private constructor
     */
    SearchFriendsCallback(final SearchFriendsActivity activity, final byte unused) {
        // The byte argument only selects this constructor; its value is never read.
        this(activity);
    }

    /**
     * The owning activity
     */
    final SearchFriendsActivity activity;

    @Override
    public final void onSuccess(final PeopleSearchResponse response) {
        // A null success response is ignored.
        if (response != null) {
            activity.showSearchResult(response);
        }
    }

    @Override
    public final void onStart2() {
        super.onStart2();
    }

    @Override
    public final void onFailure2(final Throwable error, final String content) {
        super.onFailure2(error, content);

        // The active list's page steps back after a network failure. friendsPage drops by one but
        // never below 1, so 3 becomes 2. notFriendsPage likewise drops by one, so 3 becomes 2.
        if (activity.searchType == 2) {
            if (activity.friendsPage > 1) {
                activity.friendsPage--;
            }
        } else {
            if (activity.notFriendsPage > 1) {
                activity.notFriendsPage--;
            }
        }

        // An empty response is handled so the screen still reaches its result state.
        activity.showSearchResult(new PeopleSearchResponse());
    }

    @Override
    public final void onStatusFail2(final PeopleSearchResponse responseData) {
        super.onStatusFail2(responseData);

        activity.showSearchResult(responseData);
    }

    @Override
    public final void onFinish2() {
        super.onFinish2();
        // The request is cleared for every outcome. searchType picks which list's refresh
        // indicator stops.
        activity.searchRequest = null;

        if (activity.searchType == 2) {
            activity.friendsList.finishRefresh();
        } else {
            activity.notFriendsList.finishRefresh();
        }
        Logger.debug("SearchFriends OnFinish");
    }

}
