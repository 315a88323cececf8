/*
 * Advances the shared Scroller by one step per message and reports the change since the last step
 * to the callback. It posts the same message again until the Scroller finishes, then ends in
 * onFlingFinished for a fling message or in endScroll otherwise.
 */
package com.pellezo.school.view;

import android.os.Handler;
import android.os.Message;

/**
 * 滚动句柄
 */
final class WheelScrollHandler extends Handler {

    /**
     * 构造器，指定滚动器
     */
    WheelScrollHandler(WheelScroller wheelScroller) {
        this.owner = wheelScroller;
    }

    /**
     * 更新滚动位置并查看滚动是否完成
     */
    @Override
    public void handleMessage(Message msg) {
        owner.scroller.computeScrollOffset();
        int currY = owner.scroller.getCurrY();

        // 更新滚动轮偏移量控制滚动
        int delta = owner.scrollOffset - currY;
        owner.scrollOffset = currY;
        // delta is the previous offset minus the new Y, so offset 10 and currY 30 report -20;
        // steps with no change send nothing.
        if (delta != 0) {
            owner.listener.onScrolled(delta);
        }

        // 当达到最终位置时滚动没有结束，则手动结束
        if (Math.abs(currY - owner.scroller.getFinalY()) <= 0) {
        	currY = owner.scroller.getFinalY();
            owner.scroller.forceFinished(true);
        }
        if (!owner.scroller.isFinished()) {
            owner.handler.sendEmptyMessage(msg.what);
        } else if (msg.what == owner.flingMessage) {
            owner.onFlingFinished();
        } else {
            owner.endScroll();
        }
    }

    /** 关联的滚动器 */
    final WheelScroller owner;
}
