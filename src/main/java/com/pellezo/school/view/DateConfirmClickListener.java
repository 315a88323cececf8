/*
 * Passes a button click to the DateWheelWindow given at construction by calling its
 * confirmSelection.
 */
package com.pellezo.school.view;

import android.view.View;

class DateConfirmClickListener implements View.OnClickListener{
	
	DateConfirmClickListener(DateWheelWindow window){
		this.window = window;
	}
	
	final DateWheelWindow window;

	@Override
	public void onClick(View v) {
		window.confirmSelection();
	}
}
