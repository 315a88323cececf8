/*
 * Collects a company and a position, carrying along the name and school handed in by the previous
 * screen. Tapping either field opens CompanyPositionInputActivity for a result, and the trimmed
 * "result" text is written into that field. The next button stays disabled until both fields are
 * non-empty. On next, all four values go to CompleteSchoolActivity as extras.
 */
package com.pellezo.school.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;

public class CompletePositionActivity extends BaseActivity implements OnClickListener {
	TextView companyView;
	TextView positionView;
	private Button nextButton;
	private String inputName;
	private String inputSchool;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick leaves the fields unchanged, but updateNextButton still runs below in
		// either case.
		if (Activity.RESULT_OK == resultCode) {
			// This expects data and its "result" extra to be present whenever RESULT_OK comes
			// back.
			String result = data.getStringExtra("result");
			switch (requestCode) {
			// 选择公司
			case 1001:
				companyView.setText(result.trim());
				break;
			case 1002:
				// 选择职位
				positionView.setText(result.trim());
				break;

			default:
				break;
			}
		}
		updateNextButton();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.company:
			// The second argument differs per field (0 for company, 1 for position), and request
			// code 1001 routes the reply to companyView in onActivityResult.
			CompanyPositionInputActivity.start(this,
					0,
					1001);

			break;
		case R.id.position:
			CompanyPositionInputActivity.start(this,
					1,
					1002);
			break;
		case R.id.btn_next:
			 {
				Intent intent = new Intent(getApplicationContext(),
						CompleteSchoolActivity.class);
				intent.putExtra("InputName", inputName);
				intent.putExtra("InputSchool", inputSchool);
				intent.putExtra("Company", companyView.getText().toString()
						.trim());
				intent.putExtra("Position", positionView.getText().toString()
						.trim());
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_position);
		companyView = (TextView) findViewById(R.id.company);
		positionView = (TextView) findViewById(R.id.position);

		nextButton = (Button) findViewById(R.id.btn_next);

		inputName = getIntent().getStringExtra("InputName");
		inputSchool = getIntent().getStringExtra("InputSchool");
		// This runs once at creation, so the button starts disabled while both fields are still
		// empty.
		updateNextButton();
	}

	private void updateNextButton() {
		String company = companyView.getText().toString();
		String position = positionView.getText().toString();
		// Only an exact empty string disables the button. A picked result of "  " trims to "" in
		// onActivityResult, so it also keeps the button disabled.
		if ("".equals(company) || "".equals(position)) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// This page name must match the one passed to onPageEnd in onPause for the page to be
		// tracked as a pair.
		MobclickAgent.onPageStart("choose profession");
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("choose profession");
		MobclickAgent.onPause(this);
	}
}
