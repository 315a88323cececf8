package com.pellezo.school.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;

/**
 * @category 关于：版本号、简介和版权
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_about);
		// The left title-bar button only finishes this activity, which returns to the screen below
		// it.
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.pref_about_version,
				JwApplication.getAppInfo().getVersionName()));
		((TextView) findViewById(R.id.about_desc)).setText(getString(R.string.pref_about_desc) + "\n"
				+ getString(R.string.pref_about_copyright));
	}
}
