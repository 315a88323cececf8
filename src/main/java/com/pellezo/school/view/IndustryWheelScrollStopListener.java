package com.pellezo.school.view;

final class IndustryWheelScrollStopListener implements
        OnSelectionSettledListener {
    final IndustryWheelWindow window;
    private final WheelView firstWheel;
    private final WheelView secondWheel;

    IndustryWheelScrollStopListener(IndustryWheelWindow industryWheelWindow, WheelView one,
            WheelView two) {
        window = industryWheelWindow;
        firstWheel = one;
        secondWheel = two;
    }

    @Override
    public void onSelectionSettled() {
        // Stores the settled index before calling loadSubIndustries, so that call sees the new
        // firstIndex.
        window.firstIndex = firstWheel.getCurrentItem();
        IndustryWheelWindow.loadSubIndustries(window, secondWheel);
    }
}
