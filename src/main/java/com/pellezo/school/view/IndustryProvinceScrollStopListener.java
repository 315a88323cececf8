package com.pellezo.school.view;

final class IndustryProvinceScrollStopListener implements
        OnSelectionSettledListener {
    final IndustryWheelWindow window;
    private final WheelView wheel;

    IndustryProvinceScrollStopListener(IndustryWheelWindow industryWheelWindow, WheelView one) {
        window = industryWheelWindow;
        wheel = one;
    }

    @Override
    public void onSelectionSettled() {
        // Stores the settled index before calling updateSelection, which reads it from the window.
        window.secondIndex = wheel.getCurrentItem();

        IndustryWheelWindow.updateSelection(window);

    }
}
