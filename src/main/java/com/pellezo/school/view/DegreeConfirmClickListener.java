/*
 * On click, writes the DegreeWheelWindow's selectedName into its targetView, also writes it into
 * anchorView when it matches a name in degrees, and then dismisses the window.
 */
package com.pellezo.school.view;

import android.view.View;

import com.pellezo.school.model.entity.DegreeBaseInfo;

class DegreeConfirmClickListener implements View.OnClickListener{

	DegreeConfirmClickListener(DegreeWheelWindow window){
		this.window = window;
	}
	final DegreeWheelWindow window;
	@Override
	public void onClick(View v) {
		window.targetView.setText(window.selectedName);
		// If no name matches, anchorView is left unchanged; duplicate names just write the same
		// text again.
		for(int i = 0; i < window.degrees.size(); i++){
			DegreeBaseInfo info = window.degrees.get(i);
			String name = info.getName();
			info.getId();
			if(name.equals(window.selectedName)){
				window.anchorView.setText(window.selectedName);
			}
		}
		window.dismiss();
	}
}
