/*
 * Shows a popup of two wheels: top-level industries from IndustryDao, and the children of the one
 * chosen. The constructor reads the target's String tag, or its text when the tag is not a String,
 * splits it on three spaces and sets both wheels to the matching names. loadSubIndustries reloads
 * the second list for firstIndex and updateSelection rebuilds the text; both are static and take
 * the window, and the wheel listeners are built with this window and the wheels. Finish copies the
 * selection to the target, reset clears it, and either one dismisses.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.adapter.IndustryPopupAdapter;
import com.pellezo.school.db.IndustryDao;
import com.pellezo.school.model.entity.Industry;

import java.util.ArrayList;

/**
 * Popup with two linked wheels, industry then sub-industry. Finish writes "industry   sub-industry"
 * into the target TextView's text and tag; reset clears both.
 */
public class IndustryWheelWindow extends PopupWindow implements View.OnClickListener {
	private final Context context;
	private final TextView targetView;
	private final ArrayList<Industry> firstIndustries;
	private ArrayList<Industry> secondIndustries;
	int firstIndex;
	int secondIndex;
	/**
	 * Set by the constructor through loadSubIndustries before either button can be tapped.
	 */
	private String selection = "";

	public IndustryWheelWindow(Context context, TextView target, boolean showReset) {
		super(View.inflate(context, R.layout.pop_select_industry, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.targetView = target;
		View content = getContentView();
		WheelView firstWheel = (WheelView) content.findViewById(R.id.country);
		WheelView secondWheel = (WheelView) content.findViewById(R.id.city);
		if (showReset) {
			content.findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
		}
		content.findViewById(R.id.btn_reset).setOnClickListener(this);
		content.findViewById(R.id.btn_select_finish).setOnClickListener(this);

		// The wheels start at the industries the target shows, split on the same three spaces.
		String[] current = (target.getTag() instanceof String ? (String) target.getTag() : target.getText().toString())
				.split("   ");
		firstIndustries = IndustryDao.loadTopIndustries(context);
		// A name not in the list gives -1, which becomes 0. For example a tag of "A   B" splits
		// into "A" and "B"; an empty text splits into one empty string, so the first wheel starts
		// at index 0.
		firstIndex = Math.max(0, indexOf(firstIndustries, current[0].trim()));
		firstWheel.setAdapter(new IndustryPopupAdapter(context, names(firstIndustries)));
		firstWheel.setCurrentItem(firstIndex);
		// This resets secondIndex to 0, so the second name is matched only after the list it
		// belongs to is loaded.
		loadSubIndustries(this, secondWheel);
		if (current.length == 2) {
			secondIndex = Math.max(0, indexOf(secondIndustries, current[1].trim()));
			secondWheel.setCurrentItem(secondIndex);
			// loadSubIndustries built the text with index 0; it is rebuilt here for the matched
			// second index.
			updateSelection(this);
		}
		firstWheel.addScrollStopListener(new IndustryWheelScrollStopListener(this, firstWheel, secondWheel));
		firstWheel.addItemSelectedListener(new IndustryWheelSelectListener(this, firstWheel, secondWheel));
		secondWheel.addScrollStopListener(new IndustryProvinceScrollStopListener(this, secondWheel));
		secondWheel.addItemSelectedListener(new IndustryProvinceSelectListener(this, secondWheel));

		setOutsideTouchable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.color.pop_dark_black));
	}

	private static ArrayList<String> names(ArrayList<Industry> industries) {
		ArrayList<String> names = new ArrayList<String>();
		for (Industry industry : industries) {
			names.add(industry.getName());
		}
		return names;
	}

	private static int indexOf(ArrayList<Industry> industries, String name) {
		for (int i = 0; i < industries.size(); i++) {
			if (industries.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Loads the sub-industries of the industry at firstIndex and selects the first of them. */
	static void loadSubIndustries(IndustryWheelWindow window, WheelView secondWheel) {
		// An empty first list leaves nothing to get at firstIndex, so the second list is emptied
		// too.
		window.secondIndustries = window.firstIndustries.isEmpty() ? new ArrayList<Industry>()
				: IndustryDao.loadChildIndustries(window.context, window.firstIndustries.get(window.firstIndex).getId());
		window.secondIndex = 0;
		secondWheel.setAdapter(new IndustryPopupAdapter(window.context, names(window.secondIndustries)));
		secondWheel.setCurrentItem(0);
		updateSelection(window);
	}

	/** Builds the text for firstIndex and secondIndex; a missing level is left out. */
	static void updateSelection(IndustryWheelWindow window) {
		String first = window.firstIndustries.isEmpty() ? "" : window.firstIndustries.get(window.firstIndex).getName();
		// First "A" with no sub-industries gives "A"; with sub-industry "B" it gives "A   B", the
		// form the constructor splits.
		window.selection = window.secondIndustries.isEmpty() ? first
				: first + "   " + window.secondIndustries.get(window.secondIndex).getName();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reset:
			targetView.setText("");
			// With the tag cleared and the text empty, a new window on this target starts both
			// wheels at index 0.
			targetView.setTag(null);
			break;
		case R.id.btn_select_finish:
			targetView.setText(selection);
			// The tag holds the same string, and a new window reads the tag before the text.
			targetView.setTag(selection);
			// The picked industries themselves, kept as the company suggestions keep them.
			targetView.setTag(R.id.first_choiced_industry, firstIndustries.isEmpty() ? null : firstIndustries.get(firstIndex));
			targetView.setTag(R.id.second_choiced_industry, secondIndustries.isEmpty() ? null : secondIndustries.get(secondIndex));
			break;
		default:
			// Other views return without dismissing.
			return;
		}
		dismiss();
	}
}
