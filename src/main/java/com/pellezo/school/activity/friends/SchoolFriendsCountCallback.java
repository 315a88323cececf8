/*
 * Handler for the friend count request of SchoolFriendsFragment. On success it stores the total
 * and increment counts on the fragment and in preferences, then passes them to the adapter for
 * display. The other callbacks only defer to the base handler.
 */
package com.pellezo.school.activity.friends;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.CountResponse;
import com.pellezo.school.util.PrefsUtil;

/**
 * 拉取 新人的数量
 */
final class SchoolFriendsCountCallback extends BaseJsonHandler<CountResponse> {

    /**
     * This callback's owner fragment
     */
    final SchoolFriendsFragment fragment;

    /**
     * Construct a new instance of this class
     */
    public SchoolFriendsCountCallback(final SchoolFriendsFragment fragment) {
        super();
        this.fragment = fragment;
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
    public final void onSuccess(final CountResponse response) {
        if (response != null) {
            // Each count goes into its fragment field first and is saved from that field, so
            // memory and preferences hold the same values. A single commit follows both puts, and
            // a null response skips everything.
            fragment.cachedTotal = response.getTotalCount();
            PrefsUtil.putInt("school_friends_total_cache_int", fragment.cachedTotal);
            fragment.cachedIncrement = response.getIncreCount();
            PrefsUtil.putInt("school_friends_increment_cache_int", fragment.cachedIncrement);
            PrefsUtil.commit();
            fragment.adapter.setFriendCounts(fragment.cachedTotal, fragment.cachedIncrement);
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStatusFail2(final CountResponse responseData) {
        super.onStatusFail2(responseData);
    }

    @Override
    public final void onFinish2() {
        super.onFinish2();

    }

}
