/*
 * Handles a tapped value on the first wheel of an IndustryWheelWindow: stores it as firstIndex and
 * scrolls that wheel there before passing the second wheel to loadSubIndustries.
 */
package com.pellezo.school.view;

final class IndustryWheelSelectListener implements OnValueChangedListener {
    final IndustryWheelWindow window;
    private final WheelView wheel;
    private final WheelView secondWheel;

    IndustryWheelSelectListener(IndustryWheelWindow industryWheelWindow, WheelView one,
            WheelView two) {
        window = industryWheelWindow;
        wheel = one;
        secondWheel = two;
    }

    @Override
    public void onValueChanged(int newValue) {
        window.firstIndex = newValue;
        wheel.setCurrentItem(newValue);
        IndustryWheelWindow.loadSubIndustries(window, secondWheel);

    }
}
