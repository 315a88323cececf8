/*
 * Lets the user choose a school and returns it to the caller as schoolId and schoolName extras.
 * There are two routes. One is cascading country, province and school pickers built from SchoolDao
 * queries and the country provider. The other is a SlideSearchBar whose text changes post
 * searchRunnable on handler, with results shown in searchList. The chosen ids sit in static fields
 * that the province and school queries read and that both return paths reset to -1. When it is
 * started with both schoolId and schoolName extras, the screen opens filled in with that school
 * and its location.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.adapter.SchoolSearchAdapter;
import com.pellezo.school.db.JwProvider;
import com.pellezo.school.db.SchoolDao;
import com.pellezo.school.model.entity.SchoolBaseInfo;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.CustomRelativeLayout;
import com.pellezo.school.view.LetterOverlayListener;
import com.pellezo.school.view.LocationPickerPopup;
import com.pellezo.school.view.SlideSearchBar;

import java.util.ArrayList;

public class SelectSchoolActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, LetterOverlayListener {

	/**
	 * These are static, so the values outlive this activity and are shared by every instance. -1
	 * means nothing chosen, and only the confirm button and a search result click reset them.
	 */
	public static int selectedCountryId = -1;
	public static int selectedProvinceId = -1;
	public static int selectedSchoolId = -1;
	private String schoolIdExtra;
	private String schoolNameExtra;
	/**
	 * Holds the country name at index 0 and the province name at index 1 when editing; onCreate
	 * uses it only when it has exactly two entries.
	 */
	private String[] locationNames;
	private ArrayList<SchoolBaseInfo> countries;
	private ArrayList<SchoolBaseInfo> provinces;
	private ArrayList<SchoolBaseInfo> schools;
	View backgroundView;
	private RelativeLayout topLayout;
	RelativeLayout emptyLayout;
	private LinearLayout provinceLayout;
	LinearLayout mainLayout;
	private TextView countryText;
	private TextView provinceText;
	private TextView schoolText;
	Context context;
	TextView topTitleText;
	ListView searchList;
	SlideSearchBar searchBar;
	private CustomRelativeLayout overlayLayout;
	ArrayList<SchoolBaseInfo> searchResults;
	SchoolSearchAdapter searchAdapter;
	Handler handler;
	/**
	 * The last text handed to the search; onInputChanged compares against it so the same text
	 * repeated does not post a second search.
	 */
	String searchText = "";
	boolean searchActive;

	/**
	 * Posted to handler each time searchText is set; handler is created in onCreate, so nothing
	 * may post before then.
	 */
	private Runnable searchRunnable = new SchoolSearchRunnable(SelectSchoolActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.select_school);
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		Bundle bundle = null;
		Intent intent = getIntent();
		if (intent != null) {
			bundle = intent.getExtras();
		}
		if (bundle != null) {
			schoolIdExtra = bundle.getString("schoolId");
			schoolNameExtra = bundle.getString("schoolName");
		}
		// 说明此时是编辑状态
		if (schoolIdExtra != null && schoolNameExtra != null) {
			// schoolIdExtra must be a decimal integer string, or parseInt throws
			// NumberFormatException and onCreate fails.
			selectedSchoolId = Integer.parseInt(schoolIdExtra);
			locationNames = SchoolDao.findSchoolLocation(context, selectedSchoolId, schoolNameExtra);
		}

		handler = new SchoolHandler(SelectSchoolActivity.this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.layout_country).setOnClickListener(this);
		provinceLayout = (LinearLayout) findViewById(R.id.layout_province);
		provinceLayout.setOnClickListener(this);
		findViewById(R.id.layout_school).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		searchBar = (SlideSearchBar) findViewById(R.id.searchSchoolBar);

		searchBar.setListener(SelectSchoolActivity.this);
		searchBar.clearFocus();
		backgroundView = findViewById(R.id.bg_school_view);
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		searchList = (ListView) findViewById(R.id.search_list);
		countryText = (TextView) findViewById(R.id.tv_country);
		provinceText = (TextView) findViewById(R.id.tv_province);
		schoolText = (TextView) findViewById(R.id.tv_school);
		topTitleText = (TextView) findViewById(R.id.tv_top_title);
		// The title takes focus after the search bar has cleared its own, so the search field is
		// not focused when the screen opens.
		topTitleText.setFocusable(true);
		topTitleText.setFocusableInTouchMode(true);
		topTitleText.requestFocus();
		emptyLayout = (RelativeLayout) findViewById(R.id.layout_empty);
		searchList.setOnItemClickListener(this);
		searchList.setOnScrollListener(this);
		// 设置背景view点击时的效果
		backgroundView.setOnTouchListener(new SchoolTouchHideListener(SelectSchoolActivity.this));
		// An empty province name hides the province row, which later lets the school button skip
		// the province check.
		if (locationNames != null && locationNames.length == 2) {
			countryText.setText(locationNames[0]);
			if (!TextUtils.isEmpty(locationNames[1])) {
				provinceLayout.setVisibility(View.VISIBLE);
				provinceText.setText(locationNames[1]);
			} else {
				provinceLayout.setVisibility(View.GONE);
			}
		}
		if (!TextUtils.isEmpty(schoolNameExtra)) {
			schoolText.setText(schoolNameExtra);
		}
		// 从数据库读取国家列表
		ArrayList<SchoolBaseInfo> countryList = new ArrayList<>();
		// A null cursor leaves countryList empty, and the country button then does nothing.
		Cursor cursor = context.getContentResolver().query(JwProvider.COUNTRY_URI, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SchoolBaseInfo country = new SchoolBaseInfo.Country();
				country.setId(cursor.getInt(cursor.getColumnIndex("countryId")));
				country.setName(cursor.getString(cursor.getColumnIndex("name")));
				countryList.add(country);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		countries = countryList;
		for (int i = 0; i < countries.size(); i++) {
			Logger.verboseWithTag("test", "countryName:" + countries.get(i).getName());
		}
		// 设置键盘收起的效果
		overlayLayout = (CustomRelativeLayout) findViewById(R.id.layout_view);
		overlayLayout.setOnSizeChangedListener(new SchoolKeyboardListener(SelectSchoolActivity.this));

		searchResults = new ArrayList<>();
		searchAdapter = new SchoolSearchAdapter(context, searchResults);
		searchList.setAdapter(searchAdapter);
	}

	/**
	 * The bar is restored, then onSearchCancelled brings back the top layout and hides the
	 * keyboard and lists, then the text is reset, and then onKeywordCleared posts a search for the
	 * empty text.
	 */
	final void resetSearch() {
		searchBar.restoreSearchBar();
		onSearchCancelled();
		searchBar.resetSearchText();
		onKeywordCleared();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.layout_country:
				// The picker opens only when countries have loaded and the top layout is visible;
				// onAnimationStart hides that layout while searching, so the button does nothing
				// then.
				if (countries == null || countries.isEmpty() || topLayout.getVisibility() != View.VISIBLE) {
					return;
				}
				// 弹窗
				LocationPickerPopup countryPicker = new LocationPickerPopup(context, countryText, countries, 0);
				countryPicker.setProvinceView(provinceText);
				countryPicker.setSchoolView(schoolText);
				countryPicker.setProvinceLayout(provinceLayout);
				countryPicker.showAtLocation((View) findViewById(R.id.layout_view), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.layout_province:
				String countryNameStr = countryText.getText().toString().trim();
				if (TextUtils.isEmpty(countryNameStr)) {
					ToastUtil.showToast(context, getString(R.string.select_country_first));
					return;
				}
				// Provinces are queried for the static selectedCountryId; an empty result returns
				// with no popup and no toast.
				provinces = SchoolDao.queryProvinces(context, selectedCountryId);
				if (provinces == null || provinces.isEmpty()) {
					return;
				}
				LocationPickerPopup provincePicker = new LocationPickerPopup(context, provinceText, provinces, 1);
				provincePicker.setSchoolView(schoolText);
				provincePicker.showAtLocation((View) findViewById(R.id.layout_view), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.layout_school:
				String countryName = countryText.getText().toString().trim();
				if (TextUtils.isEmpty(countryName)) {
					ToastUtil.showToast(context, getString(R.string.select_country_first));
					return;
				}
				String provinceName = provinceText.getText().toString().trim();
				// A province is required only while the province row is visible; a country whose
				// row is hidden goes straight to the school query.
				if (TextUtils.isEmpty(provinceName) && provinceLayout.getVisibility() == View.VISIBLE) {
					ToastUtil.showToast(context, getString(R.string.select_province_first));
					return;
				}
				// Schools are looked up by the static country and province ids, not by the names
				// shown in the text views.
				schools = SchoolDao.querySchools(context, selectedCountryId, selectedProvinceId);
				if (schools == null || schools.isEmpty()) {
					ToastUtil.showToast(context, "没有该国家对应的学校");
					return;
				}
				LocationPickerPopup schoolPicker = new LocationPickerPopup(context, schoolText, schools, 2);
				schoolPicker.showAtLocation((View) findViewById(R.id.layout_view), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.btn_confirm:
				// The returned id is the static selectedSchoolId, while the name comes from
				// schoolText.
				String selectedSchool = schoolText.getText().toString().trim();
				if (TextUtils.isEmpty(selectedSchool)) {
					ToastUtil.showToast(context, getString(R.string.select_school_first));
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("schoolId", selectedSchoolId);
				intent.putExtra("schoolName", selectedSchool);
				// The caller receives RESULT_CANCELED together with the extras, so it must read
				// the intent data rather than test for RESULT_OK.
				setResult(RESULT_CANCELED, intent);
				// The id has already been copied into the intent as an int, so resetting the
				// statics afterwards does not change the result.
				selectedCountryId = -1;
				selectedProvinceId = -1;
				selectedSchoolId = -1;
				finish();
				break;
		}
	}

	private void setTopLayoutVisible(boolean visible) {
		if (visible) {
			topLayout.setVisibility(View.VISIBLE);
		} else {
			topLayout.setVisibility(View.GONE);
		}
	}

	// 显示无搜索结果的空视图
	static void showNoResults(SelectSchoolActivity activity) {
		// Hides the main layout and the result list in favour of the empty layout, and notifies
		// the adapter only when one exists.
		activity.mainLayout.setVisibility(View.GONE);
		activity.searchList.setVisibility(View.GONE);
		activity.emptyLayout.setVisibility(View.VISIBLE);
		if (activity.searchAdapter != null) {
			activity.searchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onAnimationStart() {
		// While the search bar animates, validateOnSearch is turned off on the bar and the top
		// layout is hidden.
		searchBar.validateOnSearch = false;
		setTopLayoutVisible(false);
	}

	@Override
	public final void onSearchInputShown() {
		backgroundView.setVisibility(View.VISIBLE);
		searchActive = true;
	}

	/**
	 * Restores the top layout, hides the keyboard, background, result list and main layout, and
	 * always returns false.
	 */
	@Override
	public final boolean onSearchCancelled() {
		setTopLayoutVisible(true);
		UiUtil.hideKeyboard(this);
		backgroundView.setVisibility(View.GONE);
		searchList.setVisibility(View.GONE);
		mainLayout.setVisibility(View.GONE);
		return false;
	}

	@Override
	public final void onKeywordCleared() {
		// searchText is cleared before posting, so a later onInputChanged with empty text counts
		// as a repeat and posts nothing.
		searchText = "";
		handler.post(searchRunnable);
	}

	@Override
	public final void onSearchSubmit() {
		searchActive = false;
		UiUtil.hideKeyboard(this);
	}

	@Override
	public final void onInputChanged(Editable text) {
		searchActive = true;
		// Typing ab and then deleting back to a posts two searches, but a second callback that
		// still carries a posts none. Empty text shows the background view; other text hides it.
		if (!searchText.equals(text.toString())) {
			if (TextUtils.isEmpty(text.toString())) {
				backgroundView.setVisibility(View.VISIBLE);
			} else {
				backgroundView.setVisibility(View.GONE);
			}
			searchText = text.toString();
			handler.post(searchRunnable);
		}
	}

	@Override
	public final void onFocusChanged(boolean showKeyboard) {
		// Only gaining keyboard focus sets searchActive; losing focus leaves it as it was.
		if (showKeyboard) {
			searchActive = true;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open search through resetSearch; only when the input is hidden does
		// it leave the screen.
		if (searchBar != null && searchBar.isInputVisible()) {
			resetSearch();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Positions at or beyond the end of searchResults are ignored.
		if (position < searchResults.size()) {
			SchoolBaseInfo school = searchResults.get(position);
			Intent intent = new Intent();
			// Here the id comes from the clicked result, not from the static selectedSchoolId, and
			// the same RESULT_CANCELED code is used as for the confirm button.
			intent.putExtra("schoolId", school.getId());
			intent.putExtra("schoolName", school.getName());
			setResult(RESULT_CANCELED, intent);
			selectedCountryId = -1;
			selectedProvinceId = -1;
			selectedSchoolId = -1;
			searchResults.clear();
			searchResults = null;
			if(searchAdapter != null){
				searchAdapter.notifyDataSetChanged();
			}
			UiUtil.hideKeyboard(this);
			finish();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any change of scroll state, including the return to idle, ends active search input and
		// hides the keyboard.
		searchActive = false;
		UiUtil.hideKeyboard(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
