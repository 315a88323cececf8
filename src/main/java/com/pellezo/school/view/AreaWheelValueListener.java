/*
 * Keeps the window's area selection in step while the wheel value changes. It stores newValue as
 * cityIndex, moves the wheel to that item and refreshes countryName. cityName is set only when
 * cityNames holds entries.
 */
package com.pellezo.school.view;

/** 
 * 滚轮发生滚动的回调 
 */
final class AreaWheelValueListener implements OnValueChangedListener {

    /** 构造器指定滚轮 */
    AreaWheelValueListener(AreaWheelWindow areaWheelWindow, WheelView wheelView) {
        this.window = areaWheelWindow;
        this.wheel = wheelView;
    }

    /** 当滚轮发生滚动时根据滚轮的滚动结果更新城市名称和索引 */
	@Override
	public void onValueChanged(int newValue) {
		window.cityIndex = newValue;
		wheel.setCurrentItem(newValue);
		window.countryName = window.countries.get(window.countryIndex);
        if (window.cityNames != null && window.cityNames.size()>0) {
            window.cityName = window.cityNames.get(window.cityIndex);
        }
	}

    /** 滚轮组件 */
    private final WheelView wheel;
    /** 窗口对象 */
    final AreaWheelWindow window;
}
