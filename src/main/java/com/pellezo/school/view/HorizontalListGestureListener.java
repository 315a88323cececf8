/*
 * Turns gestures on a HorizontalListView into list actions: presses and horizontal fling speed are
 * handed to the list, drags move its pending position nextX, and confirmed taps report the child
 * under the finger.
 */
package com.pellezo.school.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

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
        return list.handleFling(velX);
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {

        // nextX changes under the list's monitor, the same lock the data observer holds for
        // dataChanged; a leftward drag gives a positive distanceX and raises nextX.
        synchronized (list) {
            list.nextX += (int) distanceX;
        }

        list.requestLayout();

        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (list.onItemClickListener != null) {

            // The listener gets the child under the tap; children start at item leftIndex + 1.
            for (int i = 0; i < list.getChildCount(); i++) {
                View child = list.getChildAt(i);
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                    int position = list.leftIndex + 1 + i;
                    list.onItemClickListener.onItemClick(list, child, position,
                            list.getAdapter().getItemId(position));
                    break;
                }
            }
        }
        // Taps are always consumed, even with no click listener or no child under the point.
        return true;
    }
}
