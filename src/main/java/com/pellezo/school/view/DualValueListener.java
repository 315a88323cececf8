/*
 * Callback carrying a year index and a month index.
 */
package com.pellezo.school.view;

public interface DualValueListener {
	void onValuesChanged(int yearIndex, int monthIndex);
}
