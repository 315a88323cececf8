package com.pellezo.school.view;

import java.util.ArrayList;

final class AreaWheelScrollStopListener implements OnSelectionSettledListener {
    final AreaWheelWindow window;
    private final WheelView firstWheel;
    private final WheelView secondWheel;
    private final ArrayList items;

    AreaWheelScrollStopListener(AreaWheelWindow this$0, WheelView one,
            WheelView two, ArrayList arrayList) {
        window = this$0;
        firstWheel = one;
        secondWheel = two;
        items = arrayList;
    }

    @Override
    public void onSelectionSettled() {
        // Stores the settled index before calling access$1400, so that call sees the new
        // countryIndex.
        window.countryIndex = firstWheel.getCurrentItem();
        AreaWheelWindow.access$1400(window, secondWheel, items);
    }
}
