/*
 * A two-level industry picker built from the bundled "JWIndustry" asset: topListView shows the
 * IndustryOne entries and subListView the IndustryTwo children of selectedTopIndex. onCreate
 * creates both adapters and runs IndustryLoadTask, and loadIndustries with parseIndustries turns
 * the asset into that tree. A tap on a sub-industry either returns it to the caller when Flag is 1
 * or saves it to the profile through saveIndustry.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.IndustryOne;
import com.pellezo.school.model.entity.IndustryTwo;
import com.pellezo.school.picture.PictureActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectIndustryActivity extends PictureActivity implements
		View.OnClickListener {
	Context context;
	LayoutInflater inflater;

	private TextView backText;
	ListView topListView;
	ListView subListView;
	/**
	 * Holds the parsed tree; SubIndustryClickListener indexes it by selectedTopIndex and then by
	 * row position.
	 */
	List<IndustryOne> industries;
	IndustryListAdapter industryAdapter;
	IndustryLeftAdapter industryLeftAdapter;
	private String rawText = "";
	private IndustryLoadTask loadTask;
	/**
	 * Index into industries of the highlighted top-level entry. It starts at 0 and is changed by
	 * TopIndustryClickListener.
	 */
	int selectedTopIndex = 0;

	int flag = 0;// 1: 选中的行业返回给调用方

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_industry);
		context = getApplicationContext();
		inflater = LayoutInflater.from(context);
		industries = new ArrayList<IndustryOne>();
		// A missing extra leaves flag at 0, so sub-industry taps save to the profile instead of
		// returning.
		if (getIntent().getExtras() != null) {
			flag = getIntent().getExtras().getInt("Flag");
		}
		backText = (TextView) findViewById(R.id.tv_back);

		topListView = (ListView) findViewById(R.id.select_industry_listview_one);
		subListView = (ListView) findViewById(R.id.select_industry_listview_two);

		industryAdapter = new IndustryListAdapter(this, (byte) 0);

		industryLeftAdapter = new IndustryLeftAdapter(this, (byte) 0);

		subListView.setDivider(null);
		topListView.setDivider(null);

		backText.setOnClickListener(this);

		loadTask = new IndustryLoadTask(this);
		loadTask.execute();
	}

	@Override
	public final void onPictureResult(int appPartType, Object result) {

	}

	/**
	 * Returns null when opening or reading the asset throws or when nothing was read. Otherwise it
	 * returns parseIndustries' result, which is itself null for bad JSON, so callers must handle
	 * null.
	 */
	final List<IndustryOne> loadIndustries() {
		List<IndustryOne> industries = null;
		try {
			InputStream is = getResources().getAssets()
					.open("JWIndustry");
			if (is != null) {
				InputStreamReader inputreader = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(inputreader);
				String line = "";
				while ((line = br.readLine()) != null) {
					rawText += (line + "\n");
				}
				is.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return industries;
		}

		if (!"".equals(rawText)) {
			industries = parseIndustries(rawText);
		}
		return industries;
	}

	/**
	 * Expects a top-level array. Each object yields an IndustryOne with industryID, name and
	 * parentID, and its subCategoryList entries become IndustryTwo children with name, industryID
	 * and industrySubID. Any exception, including a missing subCategoryList, discards the whole
	 * result and returns null.
	 */
	private static List<IndustryOne> parseIndustries(String json) {
		List<IndustryOne> toBeCached = null;
		try {
			JSONArray infos = new JSONArray(json);
			toBeCached = new ArrayList<IndustryOne>();
			for (int i = 0; i < infos.length(); i++) {
				JSONObject header = infos.optJSONObject(i);
				IndustryOne item = new IndustryOne();
				item.industryId = header.optString("industryID");
				item.name = header.optString("name");
				item.parentId = header.optString("parentID");
				JSONArray temp = header.optJSONArray("subCategoryList");
				for (int j = 0; j < temp.length(); j++) {
					JSONObject subHeader = temp.getJSONObject(j);
					IndustryTwo subCate = new IndustryTwo();
					subCate.name = subHeader.optString("name");
					subCate.industryId = subHeader.optString("industryID");
					subCate.industrySubId = subHeader.optString("industrySubID");
					item.mList.add(subCate);
				}
				toBeCached.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return toBeCached;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}

	/**
	 * Posts userId, with the given id under the "industry" key, to the same profile update
	 * endpoint the city screen uses; SaveIndustryCallback gets the reply.
	 */
	static void saveIndustry(SelectIndustryActivity activity, String industryId) {
		activity.hideKeyboard();
		String userId = activity.userId;
		SaveIndustryCallback callback = new SaveIndustryCallback(activity);
		com.http.client.RequestParams params = new com.http.client.RequestParams();
		params.put("userId", userId);
		params.put("industry", industryId);
		ApiClient.request("https://campus.example/profile/updateUserProfile", params, callback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
