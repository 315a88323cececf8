/*
 * Compound input panel for an advanced search, inflated from its own layout. It has a people
 * section (name, company, department, title, region, industry) and a company section (company,
 * region, industry). The views are found once in the constructor and held in package-visible
 * fields. The four region and industry buttons open wheel pickers at the bottom of input_layout,
 * each bound to its section's TextView, after hiding the soft keyboard.
 */
package com.pellezo.school.activity.friends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.view.AreaWheelWindow;
import com.pellezo.school.view.IndustryWheelWindow;
import com.pellezo.school.view.WithClearerEditText;

public class SeniorSearchInputView extends LinearLayout implements
		OnClickListener {

	Context context;
	View peopleOption;
	View nameButton;
	View companyButton;
	WithClearerEditText nameEdit;
	WithClearerEditText companyEdit;
	WithClearerEditText departmentEdit;
	WithClearerEditText titleEdit;
	TextView regionText;
	TextView industryText;
	View companyOption;
	View regionComButton;
	View companyComButton;
	WithClearerEditText companyComEdit;
	TextView regionComText;
	TextView industryComText;

	/**
	 * Constructor used when the view is inflated from XML. With attachToRoot set to true, the
	 * layout is added under this LinearLayout, so the findViewById calls below search its
	 * children.
	 */
	public SeniorSearchInputView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.senior_search_input,
				this, true);

		peopleOption = findViewById(R.id.people_option);
		nameButton = findViewById(R.id.btn_name);
		companyButton = findViewById(R.id.btn_company);
		nameEdit = (WithClearerEditText) findViewById(R.id.etName);
		companyEdit = (WithClearerEditText) findViewById(R.id.etCompany);
		departmentEdit = (WithClearerEditText) findViewById(R.id.etDepartment);
		titleEdit = (WithClearerEditText) findViewById(R.id.etTitle);
		regionText = (TextView) findViewById(R.id.region);
		industryText = (TextView) findViewById(R.id.industry);
		companyOption = findViewById(R.id.company_option);
		regionComButton = findViewById(R.id.btn_region_com);
		companyComButton = findViewById(R.id.btn_company_com);
		companyComEdit = (WithClearerEditText) findViewById(R.id.etCompany_com);
		regionComText = (TextView) findViewById(R.id.region_com);
		industryComText = (TextView) findViewById(R.id.industry_com);

		// The four picker buttons route to onClick. The ids are looked up again here, so
		// btn_region_com gets the same view that regionComButton holds.
		findViewById(R.id.btn_region).setOnClickListener(this);
		findViewById(R.id.btn_industry).setOnClickListener(this);
		findViewById(R.id.btn_region_com).setOnClickListener(this);
		findViewById(R.id.btn_industry_com).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each case hides the keyboard and then opens a new picker. Each section writes into its
		// own TextView; for example, btn_region_com fills regionComText, not regionText.
		switch (v.getId()) {
		case R.id.btn_region:
			hideKeyboard(v);
			new AreaWheelWindow(getContext(), regionText, true).showAtLocation(
					(View) findViewById(R.id.input_layout), Gravity.BOTTOM, 0, 0);
			break;

		case R.id.btn_industry:
			hideKeyboard(v);
			new IndustryWheelWindow(getContext(), industryText, true)
					.showAtLocation((View) findViewById(R.id.input_layout),
							Gravity.BOTTOM, 0, 0);
			break;

		case R.id.btn_region_com:
			hideKeyboard(v);
			new AreaWheelWindow(getContext(), regionComText, true)
					.showAtLocation((View) findViewById(R.id.input_layout),
							Gravity.BOTTOM, 0, 0);
			break;

		case R.id.btn_industry_com:
			hideKeyboard(v);
			new IndustryWheelWindow(getContext(), industryComText, true)
					.showAtLocation((View) findViewById(R.id.input_layout),
							Gravity.BOTTOM, 0, 0);
			break;
		}
	}

	/**
	 * Uses the clicked view's window token. HIDE_NOT_ALWAYS leaves the keyboard up if it was shown
	 * with SHOW_FORCED.
	 */
	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
