package com.pellezo.school.view;

final class IndustryWheelScrollStopListener implements
        OnSelectionSettledListener {
    final IndustryWheelWindow window;
    private final WheelView firstWheel;
    private final WheelView secondWheel;

    IndustryWheelScrollStopListener(IndustryWheelWindow this$0, WheelView one,
            WheelView two) {
        window = this$0;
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
