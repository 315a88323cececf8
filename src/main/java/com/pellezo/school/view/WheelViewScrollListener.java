/*
 * Connects WheelScroller callbacks to WheelView state and keeps isScrolling in step with
 * notifyScrollStart and notifyScrollStop. Each delta goes to WheelView.access$1200, after which
 * wheel.scrollOffset is capped to plus or minus the wheel height and the scroller stops at the
 * cap.
 */
package com.pellezo.school.view;

/**
 * 滚轮监听器
 */
final class WheelViewScrollListener implements WheelScrollCallback {

    /** 指定滚轮组件 */
    WheelViewScrollListener(WheelView wheelView) {
        this.wheel = wheelView;
    }

    @Override
    public void onScrollStart() {
        wheel.isScrolling = true;
        wheel.notifyScrollStart();
    }

    @Override
    public void onScrolled(int offset) {
        WheelView.access$1200(wheel, offset);
        int h = wheel.getHeight();
        if (wheel.scrollOffset > h) {
            wheel.scrollOffset = h;
            wheel.touchHandler.stopScroll();
        } else if (wheel.scrollOffset < -h) {
        	wheel.scrollOffset = -h;
            wheel.touchHandler.stopScroll();
        }
    }

    @Override
    public void onScrollEnd() {
        if (wheel.isScrolling) {
        	wheel.notifyScrollStop();
        	wheel.isScrolling = false;
        }
        wheel.scrollOffset = 0;
        wheel.invalidate();
    }

    @Override
    public void onFlingStart() {
        // The leftover offset is animated: the handler reports steps adding up to minus the
        // offset, so 20 gives -20; offsets of 1 or less are skipped.
        if (Math.abs(wheel.scrollOffset) > 1) {
        	wheel.touchHandler.startScroll(wheel.scrollOffset, 0);
        }
    }

    /** 滚轮组件 */
    final WheelView wheel;
}
