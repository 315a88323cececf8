/*
 * Scroll listener for ProFileFeedFragment's list that loads the next page automatically when the
 * list comes to rest at its end.
 */
package com.pellezo.school.activity.profile;

import android.widget.AbsListView;

import com.cuubonandroid.sugaredlistanimations.a_2;
import com.pellezo.school.R;

/**
 * @exclude
 */
final class FeedLoadMoreScrollListener extends a_2 {

    final ProFileFeedFragment fragment;

    FeedLoadMoreScrollListener(ProFileFeedFragment profileFeedFragment) {
        super();
        this.fragment = profileFeedFragment;
    }

    @Override
    public void onScroll(AbsListView view, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int i) {
        // 滚动停止在最后一项且还有更多内容时自动加载下一页
        if (i == 0 && view.getLastVisiblePosition() == -1 + view.getCount() && fragment.footerView != null && !fragment.isLoading && !fragment.footerText.getText().equals(fragment.getActivity().getString(R.string.no_load_more_feed)))
            fragment.footerView.performClick();
        // onFeedRefresh runs on every scroll state change, not only at the list's end.
        fragment.onFeedRefresh();
    }
}
