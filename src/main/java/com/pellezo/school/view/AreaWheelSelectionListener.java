/*
 * When the city wheel stops, copies its current item into the window's cityIndex and refreshes
 * countryName from countries at countryIndex. cityName is set from cityNames only when that list
 * is non-null and has entries.
 */
package com.pellezo.school.view;

/**
 * 滚轮停止移动的回调
 */
final class AreaWheelSelectionListener implements OnSelectionSettledListener {

    /** 构造器指定窗口以及滚轮 */
    AreaWheelSelectionListener(AreaWheelWindow areaWheelWindow, WheelView wheelView) {
        this.window = areaWheelWindow;
        this.wheel = wheelView;
    }

    /** 根据当前滚动到的市来设置城市名称和索引 */
    @Override
    public void onSelectionSettled() {
        window.cityIndex = wheel.getCurrentItem();
        window.countryName = window.countries.get(window.countryIndex);
        if (window.cityNames != null && window.cityNames.size()>0) {
            window.cityName = window.cityNames.get(window.cityIndex);
        }
    }

    /** 滚轮组件 */
    private final WheelView wheel;
    /** 地区滚轮窗口 */
    final AreaWheelWindow window;
}
