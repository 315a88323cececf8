package com.pellezo.school.view;

/**
 * 滚动控制回调
 */
public interface WheelScrollCallback {

    /** 滚动时调用 */
    void onScrolled(int delta);

    /** 滚动开始时调用 */
    void onScrollStart();

    /** 滚动结束时调用 */
    void onScrollEnd();

    /** 手指抬起或惯性滚动停止时调用 */
    void onFlingStart();

}
