/*
 * Handles a tapped value on a wheel of an IndustryWheelWindow: stores it as secondIndex, scrolls
 * the wheel there, then calls updateSelection, which sees the new index.
 */
package com.pellezo.school.view;

final class IndustryProvinceSelectListener implements OnValueChangedListener {
    final IndustryWheelWindow window;
    private final WheelView wheel;

    IndustryProvinceSelectListener(IndustryWheelWindow industryWheelWindow, WheelView one) {
        window = industryWheelWindow;
        wheel = one;
    }

    @Override
    public void onValueChanged(int newValue) {
        window.secondIndex = newValue;
        wheel.setCurrentItem(newValue);

        IndustryWheelWindow.updateSelection(window);

    }
}
