package com.pellezo.school.view;

import java.util.ArrayList;

final class AreaWheelScrollStopListener implements OnSelectionSettledListener, OnValueChangedListener {
    final AreaWheelWindow window;
    private final WheelView firstWheel;
    private final WheelView secondWheel;
    private final ArrayList items;

    AreaWheelScrollStopListener(AreaWheelWindow areaWheelWindow, WheelView one,
            WheelView two, ArrayList arrayList) {
        window = areaWheelWindow;
        firstWheel = one;
        secondWheel = two;
        items = arrayList;
    }

    @Override
    public void onSelectionSettled() {
        // Stores the settled index before calling updateCityWheel, so that call sees the new
        // countryIndex.
        window.countryIndex = firstWheel.getCurrentItem();
        AreaWheelWindow.updateCityWheel(window, secondWheel, items);
    }

    /** A tapped province moves the wheel there and reloads the cities as a settled scroll does. */
    @Override
    public void onValueChanged(int newValue) {
        firstWheel.setCurrentItem(newValue);
        onSelectionSettled();
    }
}
