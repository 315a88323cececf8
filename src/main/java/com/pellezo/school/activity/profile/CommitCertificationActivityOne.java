package com.pellezo.school.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellezo.net.ProfileApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.model.entity.AttentionBaseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Schoolmate verification, page one: the user ticks exactly 6 schoolmates they know among the
 * candidates of "school" (the "list" extra, else fetched from fetchsameschool) and sends them with
 * apply4v. "Other schoolmates" fetches another batch while the server allows refreshes; "I know
 * none" moves on (CommitOneCallback: a new batch here, or page two). "datalist" keeps the ticked ids
 * across pages and "current" counts the steps.
 */
public class CommitCertificationActivityOne extends BaseActivity implements View.OnClickListener {

	Context context;
	LayoutInflater inflater;
	List<AttentionBaseInfo> infos = new ArrayList<AttentionBaseInfo>();
	ArrayList<String> dataList;
	int refresh, count, current;
	String school;
	SchoolmateAdapter adapter;
	Button selectComplete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification_one);
		context = this;
		inflater = LayoutInflater.from(this);
		Intent intent = getIntent();
		school = intent.getStringExtra("school");
		refresh = intent.getIntExtra("refresh", 0);
		current = intent.getIntExtra("current", 0);
		dataList = intent.getStringArrayListExtra("datalist");
		if (dataList == null) {
			dataList = new ArrayList<String>();
		}
		((TextView) findViewById(R.id.certification_tip)).setText(getString(R.string.certification_pick_tip, school));
		adapter = new SchoolmateAdapter(this);
		((ListView) findViewById(R.id.certification_list)).setAdapter(adapter);
		selectComplete = (Button) findViewById(R.id.certification_complete);
		selectComplete.setEnabled(dataList.size() == 6);
		selectComplete.setOnClickListener(this);
		findViewById(R.id.certification_refresh).setOnClickListener(this);
		findViewById(R.id.certification_skip).setOnClickListener(this);
		Object[] list = (Object[]) intent.getSerializableExtra("list");
		if (list != null) {
			for (Object info : list) {
				infos.add((AttentionBaseInfo) info);
			}
			renderInfos(this, infos);
		} else {
			ProfileApi.fetchSameSchool(userId, school, new RefreshListCallback(this));
		}
	}

	/** Ticks the candidates already chosen; another batch is offered only while refreshes remain. */
	static void renderInfos(CommitCertificationActivityOne activity, List<AttentionBaseInfo> list) {
		for (AttentionBaseInfo info : list) {
			info.isChecked = activity.dataList.contains(info.userId);
		}
		activity.findViewById(R.id.certification_refresh).setEnabled(activity.refresh > 0);
	}

	/** The apply4v data: {"school":..., "userIds":[...], "names":[...]}; names may be null. */
	static String verifyData(String school, List<String> userIds, List<String> names) {
		try {
			JSONObject data = new JSONObject().put("school", school).put("userIds", new JSONArray(userIds));
			if (names != null) {
				data.put("names", new JSONArray(names));
			}
			return data.toString();
		} catch (JSONException e) {
			return "";
		}
	}

	final void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** Leaves time for the toast before the page closes. */
	final void closeWithDelay() {
		new Handler().postDelayed(new FinishActivityRunnable(this), 1500);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.certification_complete:
			ProfileApi.applyForVerify(userId, verifyData(school, dataList, null), new CertificationCallback(this));
			break;
		case R.id.certification_refresh:
			ProfileApi.fetchSameSchool(userId, school, new RefreshListCallback(this));
			break;
		default:
			ProfileApi.fetchSameSchool(userId, school, new CommitOneCallback(this, this, true, school));
			break;
		}
	}
}
