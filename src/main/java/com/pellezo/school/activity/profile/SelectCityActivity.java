/*
 * Lets the user pick a city from four sources: a grouped list built from the bundled "city" asset,
 * a text or single-letter search, fixed hot-city buttons, or the city delivered to the callback
 * a(...). onCreate binds the views, adds the header, sets up locationClient and runs SaveCityTask.
 * readCityFile fills cityNames, and initCityList must follow to install CityPinyinAdapter on that
 * data. Every choice ends in selectCity. With Flag 1 in the launching intent, the city is returned
 * as the activity result; otherwise it is posted to the server as a profile update handled by
 * SaveCityCallback.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.net.ApiClient;
import com.pellezo.school.R;
import com.pellezo.school.picture.PictureActivity;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.view.AssortView;
import com.pellezo.school.view.WithClearerEditText;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends PictureActivity implements
		View.OnClickListener, com.tencent.d.a.b_2 {
	private com.tencent.d.a.c_2 locationClient;

	Context context;

	LayoutInflater inflater;

	private TextView cancelText;
	ExpandableListView cityList;
	AssortView assortView;
	WithClearerEditText searchEdit;
	private ListView resultList;
	private LinearLayout headerView;

	private TextView locationText;
	private TextView hotBeijingText;
	private TextView hotShanghaiText;
	private TextView hotGuangzhouText;
	private TextView hotShenzhenText;

	/**
	 * readCityFile appends the asset to this text line by line; if nothing is read, it stays ""
	 * and parsing is skipped.
	 */
	String cityJson = "";
	/**
	 * Stays "" until the callback reports error code 0, and taps on the location row are ignored
	 * while it is empty.
	 */
	private String currentCity = "";
	String selectedCity = "";
	List<String> cityNames;
	/**
	 * Backs resultAdapter; filterCities appends substring matches to it.
	 */
	List<String> searchResults;
	CityPinyinAdapter pinyinAdapter;
	private CitySearchResultAdapter resultAdapter;
	/**
	 * The search text that filterCities reads; it is upper-cased there when it is a single letter.
	 */
	String keyword = "";

	private int flag = 0;// 1: 选中的城市返回给调用方

	private SaveCityTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		context = getApplicationContext();
		inflater = LayoutInflater.from(context);
		cityNames = new ArrayList<String>();
		searchResults = new ArrayList<String>();
		// flag stays 0 without extras, and getInt yields 0 for a missing key, so only an explicit
		// 1 returns the choice to the caller.
		if (getIntent().getExtras() != null) {
			flag = getIntent().getExtras().getInt("Flag");
		}

		locationClient = com.tencent.d.a.c_2.a(this);// 定位

		cancelText = (TextView) findViewById(R.id.tx_cancel);
		cityList = (ExpandableListView) findViewById(R.id.select_city_listview);
		searchEdit = (WithClearerEditText) findViewById(R.id.et_search_city);
		assortView = (AssortView) findViewById(R.id.select_city_assort);
		resultList = (ListView) findViewById(R.id.select_city_result_list);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.activity_select_city_header, null);
		// The header with the location and hot-city rows is added before any adapter is set on
		// cityList.
		cityList.addHeaderView(headerView);
		cityList.setDivider(null);
		resultList.setDivider(null);

		resultAdapter = new CitySearchResultAdapter(this, (byte) 0);
		resultList.setAdapter(resultAdapter);
		searchEdit.setTextChangeListener(new CitySearchWatcher(this));

		locationText = (TextView) headerView
				.findViewById(R.id.tx_location_item);
		hotBeijingText = (TextView) headerView
				.findViewById(R.id.tv_hot_city_beijing);
		hotShanghaiText = (TextView) headerView
				.findViewById(R.id.tv_hot_city_shanghai);
		hotGuangzhouText = (TextView) headerView
				.findViewById(R.id.tv_hot_city_guangzhou);
		hotShenzhenText = (TextView) headerView
				.findViewById(R.id.tv_hot_city_shenzhen);
		cancelText.setOnClickListener(this);
		locationText.setOnClickListener(this);
		hotBeijingText.setOnClickListener(this);
		hotShanghaiText.setOnClickListener(this);
		hotGuangzhouText.setOnClickListener(this);
		hotShenzhenText.setOnClickListener(this);

		loadTask = new SaveCityTask(this);

		com.tencent.d.a.d locationOption = com.tencent.d.a.d.a().a(5000L).a(3);
		locationClient.a(locationOption, this, Looper.myLooper());
		// The task starts last, after every view it may reach through this activity is bound.
		loadTask.execute();
	}

	@Override
	public final void onPictureResult(int appPartType, Object result) {

	}

	/**
	 * There are three cases. An empty keyword restores the grouped list. Anything other than
	 * exactly one ASCII letter is a substring search, because matches() needs the whole string to
	 * match, so "ab" is searched as text. A single letter jumps to its group; for example, "g"
	 * becomes "G", and the group at indexOf("G") is selected.
	 */
	protected final void filterCities() {
		if ("".equals(keyword)) {
			cityList.setVisibility(View.VISIBLE);
			assortView.setVisibility(View.VISIBLE);
			resultList.setVisibility(View.GONE);
			return;
		}

		if (!Pattern.compile("[a-zA-Z]").matcher(keyword).matches()) {
			// 不是单个字母：按包含匹配
			for (int i = 0; i < cityNames.size(); i++) {
				if (cityNames.get(i).contains(keyword)) {
					searchResults.add(cityNames.get(i));
				}
			}
			// When nothing matches, the grouped list stays on screen unchanged.
			if (searchResults.size() > 0) {
				cityList.setVisibility(View.GONE);
				assortView.setVisibility(View.GONE);
				resultList.setVisibility(View.VISIBLE);
				resultAdapter.notifyDataSetChanged();
			}
			return;
		}
		// 单个字母：跳到对应分组
		keyword = keyword.toUpperCase(Locale.ENGLISH);
		// pinyinAdapter must already exist. indexOf returns -1 when no group has that letter, and
		// the list then stays where it is.
		int position = pinyinAdapter.getCityData().getCache().indexOf(keyword);
		if (position != -1) {
			cityList.setSelectedGroup(position);
		}
	}

	/**
	 * Appends each line of the asset plus "\n" to cityJson, then parses only if something was
	 * read. A read error is printed and keeps any text already appended.
	 */
	static void readCityFile(SelectCityActivity activity) {
		try {
			InputStream is = activity.getResources().getAssets()
					.open("city");
			if (is != null) {
				InputStreamReader inputreader = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(inputreader);
				String line = "";
				while ((line = br.readLine()) != null) {
					activity.cityJson += (line + "\n");
				}
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!"".equals(activity.cityJson)) {
			activity.parseCityJson(activity.cityJson);
		}
	}

	/**
	 * Expects an object whose "data" array holds objects with a "name" field; the names are
	 * appended to cityNames in file order. A JSONException stops parsing but keeps the names
	 * already added.
	 */
	private void parseCityJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.optJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				obj = array.optJSONObject(i);
				String city = obj.optString("name");
				cityNames.add(city);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run after cityNames is filled, because the adapter is built from that list. Every group
	 * is expanded so all cities show at once, and the letter index gets a CityPopupHelper.
	 */
	static void initCityList(SelectCityActivity activity) {
		activity.pinyinAdapter = new CityPinyinAdapter(activity,
				activity.context, activity.cityNames);
		activity.cityList.setAdapter(activity.pinyinAdapter);
		activity.cityList.setGroupIndicator(null);
		int groupCount = activity.pinyinAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			activity.cityList.expandGroup(i);
		}
		activity.assortView.setOnLetterChangedListener(new CityPopupHelper(activity));
	}

	@Override
	public void onClick(View vw) {
		switch (vw.getId()) {
		case R.id.tx_cancel:
			finish();
			break;

		case R.id.tx_location_item:
			// The location row does nothing until a city has been received.
			if (!"".equals(currentCity)) {
				selectedCity = currentCity;
				selectCity(selectedCity);
			}
			break;

		// The hot cities use fixed names and go through the same selectCity path as the other
		// choices.
		case R.id.tv_hot_city_beijing:
			selectedCity = "北京";
			selectCity(selectedCity);
			break;

		case R.id.tv_hot_city_shanghai:
			selectedCity = "上海";
			selectCity(selectedCity);
			break;

		case R.id.tv_hot_city_guangzhou:
			selectedCity = "广州";
			selectCity(selectedCity);
			break;

		case R.id.tv_hot_city_shenzhen:
			selectedCity = "深圳";
			selectCity(selectedCity);
			break;
		}
	}

	/**
	 * Static entry point that the row click listeners use to reach the private selectCity.
	 */
	static void chooseCity(SelectCityActivity activity, String city) {
		activity.selectCity(city);
	}

	/**
	 * With flag 1, the city goes back in the "city" extra and the activity finishes. Otherwise the
	 * keyboard is hidden, userId and city are posted to the profile update endpoint, and
	 * SaveCityCallback gets the reply.
	 */
	private void selectCity(String city) {
		if (flag == 1) {
			Intent intent = new Intent();
			intent.putExtra("city", city);
			setResult(RESULT_OK, intent);
			finish();
		} else {
			hideKeyboard();
			String userId = this.userId;
			SaveCityCallback callback = new SaveCityCallback(this);
			com.http.client.RequestParams params = new com.http.client.RequestParams();
			params.put("userId", userId);
			params.put("city", city);
			ApiClient.request("https://campus.example/profile/updateUserProfile", params, callback);
		}
	}

	@Override
	public final void a(com.tencent.d.a.a_2 cllctn, int iError, String sError) {
		// Code 0 is success: the d() value becomes both the header label and currentCity. Any
		// other code shows sError, or a fallback text when it is empty, and clears currentCity.
		if (iError == 0) {
			locationText.setText(cllctn.d() + "GPS定位");
			currentCity = cllctn.d();
		} else {
			ToastUtil.showToast(this, "定位失败: "
					+ (TextUtils.isEmpty(sError) ? "未知原因" : sError));
			locationText.setText("GPS定位失败");
			currentCity = "";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationClient.a();
	}

}
