/*
 * A LinearLayout that inflates resource_layout into itself and fills its five indicator text
 * views, tv_ind0 to tv_ind4, from a list of strings, showing one view per string and hiding the
 * rest.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.school.R;

import java.util.List;

public class ResourceLinearLayout extends LinearLayout {

	public ResourceLinearLayout(Context context) {
		this(context, null);
	}

	public ResourceLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Attaches the inflated children directly to this layout, so the findViewById calls below
		// find the indicator views.
		layoutInflater.inflate(R.layout.resource_layout, this, true);
	}

	// 最多显示5条文字，其余的隐藏
	public final void setIndicatorTexts(List<String> demandTexts) {
		// At most five strings are used; a list of three fills tv_ind0 to tv_ind2 and hides
		// tv_ind3 and tv_ind4, while a list of seven shows the first five and ignores the rest.
		int iterationCount = 5;
		// A null list leaves every view as it was, while an empty list hides all five.
		if (demandTexts != null) {
			if (demandTexts.size() > iterationCount)
				iterationCount = 5;
			else
				iterationCount = demandTexts.size();
			// Index i maps to view tv_ind{i}, and each filled view is made visible because an
			// earlier call may have set it GONE.
			for (int i = 0; i < iterationCount; i++) {
				if (i == 0) {

					TextView tv = (TextView) findViewById(R.id.tv_ind0);
					tv.setText(demandTexts.get(i));
					tv.setVisibility(View.VISIBLE);
				}
				if (i == 1) {

					TextView tv = (TextView) findViewById(R.id.tv_ind1);
					tv.setText(demandTexts.get(i));
					tv.setVisibility(View.VISIBLE);
				}
				if (i == 2) {

					TextView tv = (TextView) findViewById(R.id.tv_ind2);
					tv.setText(demandTexts.get(i));
					tv.setVisibility(View.VISIBLE);
				}
				if (i == 3) {

					TextView tv = (TextView) findViewById(R.id.tv_ind3);
					tv.setText(demandTexts.get(i));
					tv.setVisibility(View.VISIBLE);
				}
				if (i == 4) {
					TextView tv = (TextView) findViewById(R.id.tv_ind4);
					tv.setText(demandTexts.get(i));
					tv.setVisibility(View.VISIBLE);
				}

			}

			// GONE rather than INVISIBLE, so hidden indicators take up no space in the layout.
			if (iterationCount < 5) {
				for (int i = iterationCount; i < 5; i++) {
					if (i == 0) {
						TextView tv = (TextView) findViewById(R.id.tv_ind0);
						tv.setVisibility(View.GONE);
					}
					if (i == 1) {
						TextView tv = (TextView) findViewById(R.id.tv_ind1);
						tv.setVisibility(View.GONE);
					}
					if (i == 2) {
						TextView tv = (TextView) findViewById(R.id.tv_ind2);
						tv.setVisibility(View.GONE);
					}
					if (i == 3) {
						TextView tv = (TextView) findViewById(R.id.tv_ind3);
						tv.setVisibility(View.GONE);
					}
					if (i == 4) {
						TextView tv = (TextView) findViewById(R.id.tv_ind4);
						tv.setVisibility(View.GONE);
					}

				}
			}
		}
	}
}
