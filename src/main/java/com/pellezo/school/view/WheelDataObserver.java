/*
 * Passes adapter notifications to the wheel: onChanged calls rebuildItems(false) and onInvalidated
 * calls rebuildItems(true).
 */
package com.pellezo.school.view;

import android.database.DataSetObserver;

/**
 * 滚轮数据观察者
 * <p>
 * 在数据变化时调用滚轮重新构建显示列表
 */
final class WheelDataObserver extends DataSetObserver {

    /** 指定滚轮组件 */
    WheelDataObserver(WheelView wheelView) {
        this.wheel = wheelView;
    }

    /** 当数据发生变化时调用 */
    @Override
    public void onChanged() {
        wheel.rebuildItems(false);
    }

    /** 当数据不可用时调用 */
    @Override
    public void onInvalidated() {
        wheel.rebuildItems(true);
    }

    /** 滚轮组件 */
    final WheelView wheel;
}
