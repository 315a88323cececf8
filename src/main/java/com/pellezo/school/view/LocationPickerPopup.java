package com.pellezo.school.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.adapter.IndustryPopupAdapter;
import com.pellezo.school.model.entity.SchoolBaseInfo;

import java.util.ArrayList;

/**
 * One-wheel picker of a country (level 0), province (1) or school (2), starting at the name the
 * title view shows. Finish (SchoolLocationConfirmClickListener) writes the choice back and resets the levels
 * below it.
 */
public class LocationPickerPopup extends PopupWindow implements OnSelectionSettledListener, OnValueChangedListener {
	final Context context;
	final TextView titleView;
	final ArrayList<SchoolBaseInfo> items;
	final int level;
	TextView cityText;
	TextView schoolText;
	LinearLayout schoolContainer;
	String selectedName;
	private final WheelView wheel;

	public LocationPickerPopup(Context context, TextView title, ArrayList<SchoolBaseInfo> items, int level) {
		super(View.inflate(context, R.layout.pop_select_degree, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.titleView = title;
		this.items = items;
		this.level = level;
		ArrayList<String> names = new ArrayList<String>();
		int index = 0;
		for (SchoolBaseInfo info : items) {
			if (info.getName().equals(title.getText().toString().trim())) {
				index = names.size();
			}
			names.add(info.getName());
		}
		wheel = (WheelView) getContentView().findViewById(R.id.wheel);
		wheel.setAdapter(new IndustryPopupAdapter(context, names));
		wheel.setCurrentItem(index);
		selectedName = names.get(index);
		wheel.addScrollStopListener(this);
		wheel.addItemSelectedListener(this);
		getContentView().findViewById(R.id.btn_select_finish).setOnClickListener(new SchoolLocationConfirmClickListener(this));
		setOutsideTouchable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.color.pop_dark_black));
	}

	/** The country picker clears the province view when another country is chosen. */
	public final void setProvinceView(TextView provinceText) {
		cityText = provinceText;
	}

	public final void setSchoolView(TextView schoolText) {
		this.schoolText = schoolText;
	}

	/** The country picker hides this row for a country without provinces. */
	public final void setProvinceLayout(LinearLayout provinceLayout) {
		schoolContainer = provinceLayout;
	}

	@Override
	public void onSelectionSettled() {
		selectedName = items.get(wheel.getCurrentItem()).getName();
	}

	@Override
	public void onValueChanged(int index) {
		wheel.setCurrentItem(index);
		onSelectionSettled();
	}
}
