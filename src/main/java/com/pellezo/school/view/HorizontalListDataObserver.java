/*
 * Relays adapter notifications to a HorizontalListView: a change marks its data dirty, an
 * invalidation resets it, and both then redraw and re-layout the list.
 */
package com.pellezo.school.view;

import android.database.DataSetObserver;

final class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView list;

    HorizontalListDataObserver(HorizontalListView listView) {
        list = listView;
    }

    @Override
    public void onChanged() {
        synchronized (list) {
            list.dataChanged = true;
        }
        list.invalidate();
        list.requestLayout();
    }

    @Override
    public void onInvalidated() {
        list.reset();
        list.invalidate();
        list.requestLayout();
    }
}
