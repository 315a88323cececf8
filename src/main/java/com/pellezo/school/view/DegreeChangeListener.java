/*
 * Takes an index for the degree wheel, moves the wheel there and stores the index and its name in
 * the window's selection fields.
 */
package com.pellezo.school.view;

final class DegreeChangeListener implements OnValueChangedListener {
	private final WheelView wheel;
	final DegreeWheelWindow window;

	DegreeChangeListener(DegreeWheelWindow degreeWheelWindow, WheelView wheelView) {
		this.window = degreeWheelWindow;
		this.wheel = wheelView;
	}

	@Override
	public final void onValueChanged(int index) {
		this.window.selectedIndex = index;
		this.wheel.setCurrentItem(index);
		this.window.selectedName = this.window.degreeNames.get(index);
	}
}
