/*
 * Reads the degree wheel's current item and stores its index and matching name in the window's
 * selection fields.
 */
package com.pellezo.school.view;

final class DegreeScrollEndListener implements OnSelectionSettledListener {
	private final WheelView wheel;
	final DegreeWheelWindow window;

	DegreeScrollEndListener(DegreeWheelWindow degreeWheelWindow, WheelView wheelView) {
		this.window = degreeWheelWindow;
		this.wheel = wheelView;
	}

	@Override
	public final void onSelectionSettled() {
		this.window.selectedIndex = this.wheel.getCurrentItem();
		this.window.selectedName = this.window.degreeNames.get(this.window.selectedIndex);
	}
}
