/*
 * Collects three schoolmate names and sends them for verification; the name fields, the submit
 * button and the ticked ids from page one all live on this activity. onCreate must run first,
 * since checkInputs and onClick read nameInputs and submitButton without null checks. A finished
 * submit goes to CertifyCallback, and a retry goes to CommitTwoCallback.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellezo.net.ProfileApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.entity.AttentionBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Schoolmate verification, page two: without 6 known candidates the user names 3 schoolmates of
 * "school", sent with apply4v together with the ids ticked so far ("datalist"). "Other
 * schoolmates" asks for candidates again (CommitTwoCallback: page one when 6 come back).
 */
public class CommitCertificationActivityTwo extends BaseActivity implements View.OnClickListener {

	Context context;
	List<AttentionBaseInfo> infos = new ArrayList<AttentionBaseInfo>();
	/**
	 * Ids ticked on earlier pages; if the "datalist" extra is absent, onCreate sets this to an
	 * empty list so verifyData never receives null.
	 */
	ArrayList<String> dataList;
	int current, pendingCount, checkedCount;
	String school;
	EditText[] nameInputs;
	Button submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_two);
		context = this;
		Intent intent = getIntent();
		school = intent.getStringExtra("school");
		current = intent.getIntExtra("current", 0);
		dataList = intent.getStringArrayListExtra("datalist");
		if (dataList == null) {
			dataList = new ArrayList<String>();
		}
		((TextView) findViewById(R.id.certification_tip)).setText(getString(R.string.certification_names_tip, school));
		// The order here is the order of "names" in the request: name1, name2, then name3.
		nameInputs = new EditText[] { (EditText) findViewById(R.id.certification_name1),
				(EditText) findViewById(R.id.certification_name2), (EditText) findViewById(R.id.certification_name3) };
		for (EditText input : nameInputs) {
			// Each input gets its own SearchTextWatcher instance, and every instance is bound to
			// this activity.
			input.addTextChangedListener(new SearchTextWatcher(this));
		}
		submitButton = (Button) findViewById(R.id.certification_complete);
		submitButton.setOnClickListener(this);
		findViewById(R.id.certification_retry).setOnClickListener(this);
	}

	/** Submit is enabled once every name is filled in. */
	static void checkInputs(CommitCertificationActivityTwo activity) {
		// One blank field turns filled false. Text made only of spaces counts as blank because of
		// the trim, so "  ", "Li" and "Wang" keep submit disabled.
		boolean filled = true;
		for (EditText input : activity.nameInputs) {
			filled &= input.getText().toString().trim().length() > 0;
		}
		activity.submitButton.setEnabled(filled);
	}

	/** Leaves time for the toast before the page closes. */
	final void closeWithDelay() {
		// FinishRunnable is given this activity and runs after 1500 ms on the thread that created
		// the Handler.
		new Handler().postDelayed(new FinishRunnable(this), 1500);
	}

	@Override
	public void onClick(View v) {
		// Only the complete button submits; every other click, which here means
		// certification_retry, fetches candidates again.
		if (v.getId() == R.id.certification_complete) {
			List<String> names = new ArrayList<String>();
			for (EditText input : nameInputs) {
				names.add(input.getText().toString().trim());
			}
			// With a non-null names list, the payload carries both the ticked ids and the three
			// trimmed names.
			ProfileApi.applyForVerify(userId, CommitCertificationActivityOne.verifyData(school, dataList, names),
					new CertifyCallback(this, this, true));
		} else {
			ProfileApi.fetchSameSchool(userId, school, new CommitTwoCallback(this, this, true, school));
		}
	}
}
