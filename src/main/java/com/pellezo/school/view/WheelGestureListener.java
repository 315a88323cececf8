/*
 * Gesture callbacks for WheelScroller. Scroll events are only claimed, because WheelScroller turns
 * ACTION_MOVE into deltas itself. A fling restarts the shared Scroller from offset zero with the
 * negated vertical velocity and unbounded Y limits, then posts the fling message that
 * WheelScrollHandler steps.
 */
package com.pellezo.school.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 处理滚动的手势
 */
final class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    /** 构造器指定滚动器 */
    WheelGestureListener(WheelScroller wheelScroller) {
        this.owner = wheelScroller;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }
    
    /** 处理惯性滑动手势 */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        owner.scrollOffset = 0;
        owner.scroller.fling(0, owner.scrollOffset, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        owner.sendMessage(owner.flingMessage);
        return true;
    }

    final WheelScroller owner;
}
