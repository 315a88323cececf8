/*
 * Registration form for name, school, major, start time and degree, filled in a fixed order. A
 * major needs a school, a time needs a major, and a degree needs a time. onCreate starts one
 * university-list refresh through UnivApi, passing the stored last-update time. Next validates the
 * name, then posts the form with empty company, title and tags through SubmitCallback. Dialog 1002
 * offers a photo step: save uploads photoFile, which is set from result 1105, and skip runs
 * searchSelf.
 */
package com.pellezo.school.activity.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.http.client.RequestParams;
import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.PassportApi;
import com.pellezo.net.ProfileApi;
import com.pellezo.net.UnivApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.activity.feed.SelectProfessionListActivity;
import com.pellezo.school.db.UnVDao;
import com.pellezo.school.model.entity.DegreeBaseInfo;
import com.pellezo.school.model.entity.UnV;
import com.pellezo.school.model.response.UnivchangeResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.StringFormatUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.DateWheelWindow;
import com.pellezo.school.view.DegreeWheelWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputBasicInfoActivity extends BaseActivity implements OnClickListener {
	EditText nameEdit;// 姓名
	EditText schoolEdit;// 学校
	private TextView hintView;
	EditText majorEdit;// 专业
	EditText timeEdit;// 时间
	private EditText degreeEdit;// 学历

	/**
	 * This field takes focus before the date wheel opens, pulling it away from the text fields.
	 */
	private EditText defaultEdit;// 默认焦点
	BaseJsonHandler<UnivchangeResponse> univRequest;

	private UnV university;// 选择的学校对象
	private String schoolName;

	private final String logTag = "InputBasicInfo";
	private final int baseCode = 10000;
	private final int nextCode = 10001;
	public final int photoMaxSize = 512;
	public final int imageMaxSize = 512;

	Button nextButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.input_baseinfo);
		// The keyboard stays hidden on entry, since most fields are filled from other screens or
		// pop-up wheels.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// 初始化控件
		nameEdit = (EditText) findViewById(R.id.tvName);
		schoolEdit = (EditText) findViewById(R.id.tvSchool);
		hintView = (TextView) findViewById(R.id.etHint);
		majorEdit = (EditText) findViewById(R.id.tvMajor);
		timeEdit = (EditText) findViewById(R.id.tvTime);
		degreeEdit = (EditText) findViewById(R.id.tvDegree);
		defaultEdit = (EditText) findViewById(R.id.et_default);

		nextButton = (Button) findViewById(R.id.btnNext);

		findViewById(R.id.layout_school).setOnClickListener(this);
		findViewById(R.id.layout_major).setOnClickListener(this);
		findViewById(R.id.layout_time).setOnClickListener(this);
		findViewById(R.id.layout_degree).setOnClickListener(this);

		nameEdit.addTextChangedListener(new FormTextWatcher(this));
		schoolEdit.addTextChangedListener(new FormTextWatcher(this));
		majorEdit.addTextChangedListener(new FormTextWatcher(this));
		timeEdit.addTextChangedListener(new FormTextWatcher(this));
		degreeEdit.addTextChangedListener(new DegreeNoOpTextWatcher(this));

		nextButton.setOnClickListener(this);

		// 获取学校
		if (!isLoadingUniv) {
			isLoadingUniv = true;
			univRequest = new ProgressCallback(this);
			// This falls back to 0 when no update time has been stored yet.
			long lastUpdateDate = PrefsUtil.getLong(
					"univs_lastUpdateDate", 0L);
			UnivApi.changeUniv(userId, lastUpdateDate, univRequest);
		}
	}

	@Override
	public final Dialog createDialog(int id, Bundle args) {
		Dialog dialog = null;
		switch (id) {
		case 1000:
			dialog = new AlertDialogBuilder(this)
					.setMessage(R.string.dialog_name_error)
					.setPositiveButton(R.string.confirm,
							new FocusOnClickListener(this)).create();
			break;
		case 1001:
			dialog = new AlertDialogBuilder(this)
					.setMessage(R.string.dialog_name_short)
					.setPositiveButton(R.string.confirm,
							new FocusOnClickListener(this)).create();

		break;
		case 1002:
			LayoutInflater factory = LayoutInflater
					.from(getApplicationContext());
			View v = factory.inflate(R.layout.pre_reg_page, null);
			photoView = (ImageView) v.findViewById(R.id.ivPhoto);
			saveButton = (Button) v.findViewById(R.id.btnSave);
			TextView skipBtn = (TextView) v.findViewById(R.id.tvSkip);
			skipBtn.setText(Html
					.fromHtml("<u>\u8df3\u8fc7</u>"));

			skipBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialogById(1002);
					searchSelf();
				}
			});

			photoView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			saveButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					uploadHeadPic();
				}
			});
			dialog = new AlertDialogBuilder(this).setCancelable(false)
					.setView(v).create();

			break;
		default:
			break;
		}
		return dialog;
	}

	boolean isLoadingUniv = false;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_school:
			// Request code 0 routes the chosen school to the case 0 branch of onActivityResult.
			startActivityForResult(new Intent(this, SelectSchoolActivity.class),
					0);
			break;
		// 跳转到专业选择页面
		case R.id.layout_major:
			// A major can only be picked once a school is filled in. schoolName, set in
			// onActivityResult, tells the list which school to use.
			if (TextUtils.isEmpty(schoolEdit.getText().toString())) {
				ToastUtil.showToast(getApplicationContext(),
						R.string.choose_school);
			} else {
				SelectProfessionListActivity.start(this, schoolName);
			}
			break;
		case R.id.layout_time:
			// 弹出时间选择框
			if (TextUtils.isEmpty(majorEdit.getText().toString())) {
				ToastUtil.showToast(getApplicationContext(),
						R.string.choose_college);
			} else {
				// Focus moves to the default field and the keyboard closes before the wheel
				// appears. The wheel is given timeEdit as its target.
				defaultEdit.requestFocus();
				UiUtil.hideKeyboard(this);
				DateWheelWindow popuWindow = new DateWheelWindow(this, 0, timeEdit,
						0);
				popuWindow.showAtLocation((View) findViewById(R.id.layout_view),
						Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.layout_degree:
			// 弹出学位选择框
			if (TextUtils.isEmpty(timeEdit.getText().toString())) {
				ToastUtil.showToast(getApplicationContext(),
						R.string.choose_time);
			} else {
				UiUtil.hideKeyboard(this);
				// Three fixed options with ids 2, 3 and 4 and localized names are offered;
				// degreeEdit is the wheel's target.
				ArrayList<DegreeBaseInfo> degreeList = new ArrayList<DegreeBaseInfo>();
				DegreeBaseInfo bachelor = new DegreeBaseInfo();

				bachelor.setId(2);
				bachelor.setName(getString(R.string.degree_bachelor));

				DegreeBaseInfo master = new DegreeBaseInfo();

				master.setId(3);
				master.setName(getString(R.string.degree_master));

				DegreeBaseInfo doctor = new DegreeBaseInfo();

				doctor.setId(4);
				doctor.setName(getString(R.string.degree_doctor));

				degreeList.add(bachelor);
				degreeList.add(master);
				degreeList.add(doctor);
				DegreeWheelWindow degreePopu = new DegreeWheelWindow(this, degreeEdit, degreeList);
				degreePopu.showAtLocation((View) findViewById(R.id.layout_view),
						Gravity.BOTTOM, 0, 0);
			}
			break;
		case R.id.btnNext:
			boolean nameRegex = false;
			String name = nameEdit.getText().toString();
			if (!TextUtils.isEmpty(name)) {
				// This range is the CJK unified ideograph block. If the name contains one of these
				// characters, what remains after removing them must be empty or only Latin letters
				// and '·'. Otherwise spaces are also allowed. For example, "Ann Lee" passes, while
				// "李 Ann" leaves " Ann", which fails and shows dialog 1000.
				Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
				Matcher matcher = pattern.matcher(name);
				if (matcher.find()) {
					String rest = pattern.matcher(name).replaceAll("");
					if (rest.equals("") || rest.matches("[a-zA-Z·]+")) {
						nameRegex = true;
					}
				} else {
					// No CJK characters matched here, so replaceAll removes nothing and rest
					// equals the whole name.
					String rest = pattern.matcher(name).replaceAll("");
					if (rest.equals("") || rest.matches("[ a-zA-Z·]+")) {
						nameRegex = true;
					}
				}

			}
			if (!nameRegex) {
				showDialogWithBundle(1000, null);
			} else if (StringFormatUtil.isChineseOnly(nameEdit.getText()
					.toString())
					&& nameEdit.getText().toString().length() < 2) {
				// When isChineseOnly reports true and the name is under two characters, dialog
				// 1001 is shown. Mixed names skip this length check.
				showDialogWithBundle(1001, null);
			} else {
				nextBasicPage();
			}
			break;
		default:
			break;
		}
	}

	private void nextBasicPage() {
		String thirdId = AccountStore.getThirdId(AccountStore.getThirdType());
		int thirdIdType = AccountStore.getThirdType();
		SubmitCallback callback = new SubmitCallback(
				InputBasicInfoActivity.this,
				InputBasicInfoActivity.this, true);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("name", nameEdit.getText().toString());
		// Company, title and tags are sent as empty strings; only the name and education fields
		// carry values.
		params.put("company", "");
		params.put("title", "");
		params.put("school", schoolEdit.getText().toString());
		params.put("college", majorEdit.getText().toString());
		params.put("start_time", timeEdit.getText().toString());
		params.put("degree", degreeEdit.getText().toString());
		params.put("tags", "");
		params.put("thirdId", thirdId);
		params.put("thirdIdType", String.valueOf(thirdIdType));
		ApiClient.post("http://api.campus.example/profile/addUserProfile", params, callback);

	}

	void searchSelf() {
		// Third-party type 2 skips the search and restarts MainActivity. Every other type searches
		// using the entered name and education fields.
		if (AccountStore.getThirdType() != 2) {
			PassportApi.searchSelf(userId, nameEdit.getText()
					.toString(), schoolEdit.getText().toString(),
					majorEdit.getText().toString(), timeEdit
							.getText().toString(), "1", "4",
					new MatchCallback(InputBasicInfoActivity.this,
							InputBasicInfoActivity.this, true));
		} else {
			MainActivity.restartMain(InputBasicInfoActivity.this);
		}
	}

	void uploadHeadPic() {
		// A failure while starting the upload is only printed, and the dialog stays open.
		try {
			ProfileApi
					.uploadHeadPic(
							userId,
							photoFile,
							new FailCallback(
									InputBasicInfoActivity.this,
									InputBasicInfoActivity.this,
									true));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void submitDefaultType() {
		try {
			// A fixed one-element JSON array is sent, and NextStepCallback handles the reply.
			ProfileApi.submitTypes(userId, "[{\"type\":3}]",
					new NextStepCallback(InputBasicInfoActivity.this,
							InputBasicInfoActivity.this, true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ImageView photoView;
	private Button saveButton;
	File photoFile;

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without extras are ignored for every request code.
		if (data != null && data.getExtras() != null) {
			switch (requestCode) {
			// Results with request code 32930 carry "SelectProfession", which goes into the major
			// field.
			case 32930:
				String schoolProfession = data.getStringExtra("SelectProfession");
				majorEdit.setText(schoolProfession);
				break;
			case 0:
				String tempschoolName = data.getExtras().getString("schoolName");
				if (!TextUtils.isEmpty(tempschoolName)) {
					// Picking a different school clears the major, which belonged to the old
					// school; picking the same school keeps it. Both branches look up university
					// by name in UnVDao.
					if (!tempschoolName.equals(schoolName)) {
						schoolName = tempschoolName;
						schoolEdit.setText(schoolName);
						// clear major value
						majorEdit.setText("");
						university = UnVDao.queryUnV(this, schoolName);
					} else {
						schoolName = tempschoolName;
						schoolEdit.setText(schoolName);
						university = UnVDao.queryUnV(this, schoolName);
					}
				}
				break;

			case 1105:
				
				if (data == null) {
					Logger.debug("Common.PREVIEW_IMAGE data null");
					break;
				}
				
				String filePath = data.getStringExtra("filepath");
				if (filePath == null) {
					Logger.debug("Common.PREVIEW_IMAGE filePath null");
					break;
				}
				
				// uploadHeadPic sends this file; until a 1105 result arrives, photoFile stays
				// null.
				photoFile = new File(filePath);

				break;

			default:
				break;
			}
		}
	}
}
