/*
 * Orders views by their top edge, ascending, so sorting a list of child views puts them top to
 * bottom.
 */
package com.pellezo.school.view;

import android.view.View;

import java.util.Comparator;

/**
 * Sorter for children views.
 */
final class ViewTopComparator implements Comparator {
    final FeedFragmentPullToRefreshListView listView;

    ViewTopComparator(
            FeedFragmentPullToRefreshListView pulltorefreshandmoreListView) {
        listView = pulltorefreshandmoreListView;
    }

    @Override
    public int compare(Object left, Object right) {
        View one = (View) left;
        View two = (View) right;

        // The difference of tops is negative, zero or positive; tops 120 and 40 give 80, so the
        // second view sorts first.
        return one.getTop() - two.getTop();
    }
}
