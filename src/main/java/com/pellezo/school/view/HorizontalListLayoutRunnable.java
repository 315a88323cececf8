package com.pellezo.school.view;

final class HorizontalListLayoutRunnable implements Runnable {

    final HorizontalListView list;

    HorizontalListLayoutRunnable(HorizontalListView this$0) {
        list = this$0;
    }

    public void run() {
        // Only requests a layout of the list.
        list.requestLayout();
    }
}
