/*
 * A Runnable that asks the given HorizontalListView for a fresh layout when run.
 */
package com.pellezo.school.view;

final class HorizontalListLayoutRunnable implements Runnable {

    final HorizontalListView list;

    HorizontalListLayoutRunnable(HorizontalListView listView) {
        list = listView;
    }

    public void run() {
        list.requestLayout();
    }
}
