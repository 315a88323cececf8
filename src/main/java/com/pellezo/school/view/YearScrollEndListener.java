/*
 * Reads the year wheel's current item into yearIndex and selectedYear, then reads selectedMonth
 * from the month wheel's current item. In mode 1, refreshMonthWheel swaps the shared month list
 * when until-now is entered or left, and resets the month to the first item. The finish button is
 * checked last, so it sees the final year and month.
 */
package com.pellezo.school.view;

import android.widget.Button;

import java.util.ArrayList;

final class YearScrollEndListener implements OnSelectionSettledListener {
	private final WheelView yearWheel;
	private final ArrayList yearItems;
	private final ArrayList monthItems;
	private final WheelView monthWheel;
	private final Button finishButton;
	final DateWheelWindow window;

	YearScrollEndListener(DateWheelWindow dateWheelWindow, WheelView yearWheelView,
			ArrayList yearList, ArrayList monthList, WheelView monthWheelView, Button finishBtn) {
		
		this.window = dateWheelWindow;
		this.yearWheel = yearWheelView;
		this.yearItems = yearList;
		this.monthItems = monthList;
		this.monthWheel = monthWheelView;
		this.finishButton = finishBtn;
	}

	@Override
	public final void onSelectionSettled() {
		this.window.yearIndex = this.yearWheel.getCurrentItem();
		this.window.selectedYear = (String) this.yearItems.get(this.window.yearIndex);
		this.window.selectedMonth = (String) this.monthItems.get(this.monthWheel.getCurrentItem());
		if (this.window.mode == 1) {
			this.window.refreshMonthWheel(this.monthWheel, this.monthItems);
		}
		this.window.updateFinishButton(this.finishButton);
	}
}
