/*
 * Reads the month wheel's current item, stores it as monthIndex and its text from the shared month
 * list as selectedMonth. It then re-checks the finish button, so a month past the current one in
 * the current year disables it.
 */
package com.pellezo.school.view;

import android.widget.Button;

import java.util.ArrayList;

final class MonthScrollEndListener implements OnSelectionSettledListener {
	private final WheelView monthWheel;
	private final ArrayList monthItems;
	private final Button finishButton;
	final DateWheelWindow window;

	MonthScrollEndListener(DateWheelWindow dateWheelWindow, WheelView wheelView, ArrayList arrayList, Button finishBtn) {
		
		this.window = dateWheelWindow;
		this.monthWheel = wheelView;
		this.monthItems = arrayList;
		this.finishButton = finishBtn;
	}

	@Override
	public final void onSelectionSettled() {
		this.window.monthIndex = this.monthWheel.getCurrentItem();
		this.window.selectedMonth = (String) this.monthItems.get(this.window.monthIndex);
		this.window.updateFinishButton(this.finishButton);
	}
}
