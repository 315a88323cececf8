/*
 * Single-integer callback; AreaWheelValueListener implements it to follow wheel values.
 */
package com.pellezo.school.view;

public interface OnValueChangedListener {
	public void onValueChanged(int newValue);
}
