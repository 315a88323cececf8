package com.pellezo.school.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class HorizontalListGestureListener extends
        GestureDetector.SimpleOnGestureListener {
    final HorizontalListView list;

    HorizontalListGestureListener(HorizontalListView listView) {
        list = listView;
    }

    public boolean onDown(MotionEvent e) {
        return list.handleDown();
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velX,
            float velY) {
        // Only the horizontal velocity is passed on.
        return list.handleFling(velX);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        synchronized (list) {
            // distanceX is positive when the finger moves left, so nextX grows. It is updated
            // under the lock the data observer also holds.
            list.nextX += (int) distanceX;
        }

        list.requestLayout();

        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (list.onItemClickListener != null) {

            // The click listener always receives a null view, position 0 and id 0.
            list.onItemClickListener.onItemClick(list, null, 0, 0);
        }
        return true;
    }
}
