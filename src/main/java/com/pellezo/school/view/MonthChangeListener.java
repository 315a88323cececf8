/*
 * Takes an index for the month wheel, moves the wheel there, stores that item of the shared month
 * list as selectedMonth and re-checks the finish button. Unlike MonthScrollEndListener, it leaves
 * monthIndex unchanged.
 */
package com.pellezo.school.view;

import android.widget.Button;

import java.util.ArrayList;

final class MonthChangeListener implements OnValueChangedListener {
	private final WheelView monthWheel;
	private final ArrayList monthItems;
	private final Button finishButton;
	final DateWheelWindow window;

	MonthChangeListener(DateWheelWindow dateWheelWindow, WheelView wheelView, ArrayList arrayList, Button finishBtn) {
		
		this.window = dateWheelWindow;
		this.monthWheel = wheelView;
		this.monthItems = arrayList;
		this.finishButton = finishBtn;
	}

	@Override
	public final void onValueChanged(int index) {
		this.monthWheel.setCurrentItem(index);
		this.window.selectedMonth = (String) this.monthItems.get(index);
		this.window.updateFinishButton(this.finishButton);
	}
}
