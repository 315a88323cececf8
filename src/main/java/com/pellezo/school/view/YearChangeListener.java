/*
 * Takes an index for the year wheel, moves the wheel there and stores yearIndex and selectedYear,
 * then reads selectedMonth from the month wheel's current item. In mode 1, refreshMonthWheel swaps
 * the shared month list if until-now was entered or left, and resets the month to the first item.
 * The finish button is checked last, so it sees the final year and month.
 */
package com.pellezo.school.view;

import android.widget.Button;

import java.util.ArrayList;

final class YearChangeListener implements OnValueChangedListener {
	private final WheelView yearWheel;
	private final ArrayList yearItems;
	private final ArrayList monthItems;
	private final WheelView monthWheel;
	private final Button finishButton;
	final DateWheelWindow window;

	YearChangeListener(DateWheelWindow dateWheelWindow, WheelView yearWheelView, ArrayList yearList,
			ArrayList monthList, WheelView monthWheelView, Button finishBtn) {
		
		this.window = dateWheelWindow;
		this.yearWheel = yearWheelView;
		this.yearItems = yearList;
		this.monthItems = monthList;
		this.monthWheel = monthWheelView;
		this.finishButton = finishBtn;
	}

	@Override
	public final void onValueChanged(int index) {
		this.window.yearIndex = index;
		this.yearWheel.setCurrentItem(index);
		this.window.selectedYear = (String) this.yearItems.get(index);
		this.window.selectedMonth = (String) this.monthItems.get(this.monthWheel.getCurrentItem());
		if (this.window.mode == 1) {
			this.window.refreshMonthWheel(this.monthWheel, this.monthItems);
		}
		this.window.updateFinishButton(this.finishButton);
	}
}
