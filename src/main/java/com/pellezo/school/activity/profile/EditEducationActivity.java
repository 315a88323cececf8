/*
 * Lets the user add or edit one education record. onCreate fills the school, major, degree, date
 * and description fields from an Education passed as the "extras" extra, or from a blank one, and
 * onClick sends each tap to a picker, another screen, save or delete. The chosen school and major
 * come back through onActivityResult, and picking a different school clears the major.
 * saveEducation checks the five required fields and the description length, then copies the fields
 * into the shared education object. Depending on FeatureFlags.logEnabled, it either sends that
 * object to the server or writes it to EducationDao. Both back paths go through hasChanges and
 * offer a save dialog when the form differs from the loaded record.
 */
package com.pellezo.school.activity.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.ProfileApi;
import com.pellezo.net.UnivApi;
import com.pellezo.school.FeatureFlags;
import com.pellezo.school.R;

import com.pellezo.school.activity.feed.SelectProfessionListActivity;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.db.UnVDao;
import com.pellezo.school.model.entity.DegreeBaseInfo;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.UnV;
import com.pellezo.school.model.response.UnivchangeResponse;
import com.pellezo.school.service.MessageService;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.Pair;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.DateWheelWindow;
import com.pellezo.school.view.DegreeWheelWindow;
import com.pellezo.school.view.JwAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on the view fields bound by EditHistoryBaseActivity, so none of them may be used before
 * super.onCreate has run.
 */
public class EditEducationActivity extends EditHistoryBaseActivity implements View.OnClickListener {
	private PopupWindow popupWindow;
	private TextView schoolValueView;
	private TextView majorValueView;
	private TextView degreeValueView;
    /**
     * Stays true unless onCreate receives an Education in the extras; saveEducation uses it to
     * choose between create and update.
     */
    boolean isNewEducation = true;
	private Handler handler;
	/**
	 * Holds the single record the screen works on: it is loaded in onCreate, updated by
	 * onActivityResult, filled by saveEducation, and read by hasChanges and deleteEducation.
	 */
	Education education;
	/**
	 * This is the loaded record's id; for a new record it stays null, so saveEducation generates a
	 * compact random UUID instead.
	 */
	private String educationId;
	/**
	 * Found by school name through UnVDao each time the school is set.
	 */
	private UnV currentUniv;

	/**
	 * 调用的点 1） 编辑历史 2） 添加历史
	 */
	boolean isAdd;
	/**
	 * Kept in a field so that the callback object outlives onCreate while changeUniv is in flight.
	 */
	BaseJsonHandler<UnivchangeResponse> univCallback;
	int selectedIndex = 0;
	List<Pair<Integer, String>> itemPairs = new ArrayList<>();

	/** Lets the university list be requested again. */
	static void setLoadingState(EditEducationActivity activity, boolean requested) {
		activity.univsRequested = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base onCreate inflates the layout and binds every shared view, so the view calls
		// below depend on it running first.
		super.onCreate(savedInstanceState);
		dateOrderError = getString(R.string.enter_school_date_bigger);
		graduationError = getString(R.string.gratuation_less);
		schoolEdit.setVisibility(View.GONE);
		majorEdit.setVisibility(View.GONE);
		degreeEdit.setVisibility(View.GONE);

		// Reads the extras without a null check, so the starting intent must carry extras holding
		// "isAdd".
		this.isAdd = this.getIntent().getExtras().getBoolean("isAdd");
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		titleView.requestFocus();

		LinearLayout schoolSelect = ((LinearLayout) findViewById(R.id.layout_school_select));
		schoolSelect.setVisibility(View.VISIBLE);
		schoolSelect.setOnClickListener(this);
		LinearLayout majorSelect = ((LinearLayout) findViewById(R.id.layout_major_select));
		majorSelect.setVisibility(View.VISIBLE);
		majorSelect.setOnClickListener(this);
		LinearLayout degreeSelect = ((LinearLayout) findViewById(R.id.layout_degree_select));
		degreeSelect.setVisibility(View.VISIBLE);
		degreeSelect.setOnClickListener(this);
		schoolValueView = (TextView) findViewById(R.id.tv_school_value);
		majorValueView = (TextView) findViewById(R.id.tv_major_value);
		degreeValueView = (TextView) findViewById(R.id.tv_degree_value);
		// A blank record is the default, so the getters below return its values when no "extras"
		// record was passed.
		education = new Education();
		handler = new Handler();
		if ((getIntent() != null) && (getIntent().getExtras() != null)
				&& (getIntent().getExtras().getSerializable("extras") != null)) {
			education = (Education) getIntent().getExtras().getSerializable("extras");

			// A passed record switches the screen to edit mode: delete is shown, and the id and
			// userId are taken from that record.
			if (education != null) {
				this.isNewEducation = false;
				deleteButton.setVisibility(View.VISIBLE);
				educationId = education.getId();
				userId = education.getUserId();
			}
		}
		describeLayout.setVisibility(View.VISIBLE);
		degreeLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.v_degree_line).setVisibility(View.VISIBLE);
		// When not adding, the school is shown grey, and onClick opens the school picker only when
		// isAdd is true.
		if (!isAdd) {

			schoolValueView.setText(education.getSchool());
			schoolValueView.setTextColor(Color.GRAY);
		}
		currentUniv = UnVDao.queryUnV(this, education.getSchool());

		majorValueView.setText(education.getCollege());
		degreeValueView.setText(education.getDegree());

		startTimeView.setText(education.getStartTime());
		endTimeView.setText(education.getEndTime());

		if (!TextUtils.isEmpty(education.getOtherDesc())) {
			describeEdit.setText(education.getOtherDesc());
			describeNumView.setText(getString(R.string.describe_num, education.getOtherDesc().length()));
		} else {
			describeEdit.setText("");
			describeNumView.setText(getString(R.string.describe_num, 0));
		}

		// With fewer than two stored records, delete is disabled, so the last education entry
		// cannot be removed from here; with one record the button is grey.
		educationCount = EducationDao.queryEducations(getApplicationContext(), userId).size();
		if (educationCount < 2) {
			deleteButton.setEnabled(false);
			deleteButton.setTextColor(Color.GRAY);
		}
		// univsRequested keeps changeUniv to one call per activity until setLoadingState clears
		// it.
		univsLoaded = true;
		if (!univsRequested) {
			univsRequested = true;
			univCallback = new EducationSyncCallback(this);
			// Passes the stored "univs_lastUpdateDate", or 0 when that key was never saved, so the
			// server can tell how old the local university data is.
			UnivApi.changeUniv(userId, PrefsUtil.getLong("univs_lastUpdateDate", 0L),
					univCallback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// If the form differs from the record, the save dialog is shown and the method returns
			// without finishing the activity.
			if (hasChanges()) {
				showSaveDialog(new EducationDialogListener(this));
				return;
			}
			UiUtil.hideKeyboard(this);
			this.finish();
			break;
		case R.id.btnRight:
			saveEducation();
			break;
		case R.id.layout_school_select:
			// Request code 0 is the code that onActivityResult reads the chosen school name and id
			// under.
			if (this.isAdd) {
				schoolEdit.setFocusable(true);
				Intent intent = new Intent(this, SelectSchoolActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.layout_major_select:
			// Majors are picked per school, so a school must be chosen first; the picked major
			// comes back under request code 32930.
			if ("".equals(schoolValueView.getText().toString())) {
				ToastUtil.showToast(this, "请先选择学校");
			} else {
				SelectProfessionListActivity.start(this, schoolValueView.getText().toString());
			}
			break;
		case R.id.layout_degree_select:
			UiUtil.hideKeyboard(this);
			// The list is rebuilt on every tap with ids 1, 2 and 3 for bachelor, master and
			// doctor, and the wheel is given degreeValueView to show the choice.
			ArrayList<DegreeBaseInfo> mDegreeList = new ArrayList<DegreeBaseInfo>();
			DegreeBaseInfo bachelor = new DegreeBaseInfo();
			bachelor.setId(1);
			bachelor.setName(getString(R.string.degree_bachelor));

			DegreeBaseInfo master = new DegreeBaseInfo();
			master.setId(2);
			master.setName(getString(R.string.degree_master));

			DegreeBaseInfo doctor = new DegreeBaseInfo();
			doctor.setId(3);
			doctor.setName(getString(R.string.degree_doctor));

			mDegreeList.add(bachelor);
			mDegreeList.add(master);
			mDegreeList.add(doctor);

			DegreeWheelWindow degreeWheelWindow = new DegreeWheelWindow(this, degreeValueView, mDegreeList);
			degreeWheelWindow.showAtLocation((View) findViewById(R.id.layout_view), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.layout_start_time:
			// Moving focus to the hidden default edit before hiding the keyboard keeps focus off
			// the form fields while the wheel is open.
			defaultFocusEdit.requestFocus();
			UiUtil.hideKeyboard(this);
			DateWheelWindow startDateWheelWindow = new DateWheelWindow(this, 0, startTimeView, 0);
			// The start picker is linked to the end-time view and shows dateOrderError, while the
			// end picker below is linked to the start-time view and shows graduationError.
			startDateWheelWindow.bindInput(endTimeView, dateOrderError);
			startDateWheelWindow.showAtLocation((View) findViewById(R.id.layout_view), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.layout_end_time:
			defaultFocusEdit.requestFocus();
			UiUtil.hideKeyboard(this);
			DateWheelWindow endDateWheelWindow = new DateWheelWindow(this, 1, endTimeView, 0);
			endDateWheelWindow.bindInputAlternate(startTimeView, graduationError);
			endDateWheelWindow.showAtLocation((View) findViewById(R.id.layout_view), Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_delete:
			showDialog(EDU_DELETE_DIALOG_ID, null);
			break;
		default:
			// Any ids not handled above fall through to the base class switch.
			super.onClick(v);
		}
	}

	final void saveEducation() {
		// School, major, degree, start time and end time must all be non-blank after trimming.
		boolean allowToSave = !TextUtils.isEmpty(schoolValueView.getText().toString().trim())
				&& !TextUtils.isEmpty(majorValueView.getText().toString().trim())
				&& !TextUtils.isEmpty(degreeValueView.getText().toString().trim())
				&& !TextUtils.isEmpty(startTimeView.getText().toString().trim())
				&& !TextUtils.isEmpty(endTimeView.getText().toString().trim());

		String describe;
		if (allowToSave) {
			// The network check runs before the description check, and it runs in both save
			// branches, including the local-database one.
			if (!NetworkUtil.isNetworkAvailable(this)) {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.tip_network_error));
				return;
			}
			// Carriage returns and line feeds are stripped, and the result must be empty or 2 to
			// 140 characters; for example "a" is rejected while an empty description is accepted.
			describe = describeEdit.getText().toString().trim().replaceAll("\r", "").replaceAll("\n", "");
			if ((describe.length() > 140) || (describe.length() == 1)) {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.desc_text_length));
				return;
			}
			education.setUserId(userId);
			// An existing id is kept so that an update replaces the same record rather than adding
			// a new one.
			if (!TextUtils.isEmpty(educationId))
				education.setId(educationId);
			else
				education.setId(UiUtil.randomUuidCompact());
			education.setSchool(schoolValueView.getText().toString().trim());
			education.setCollege(majorValueView.getText().toString().trim());
			// The picked major is stored in college, and major is always saved as an empty string.
			education.setMajor("");
			education.setDegree(degreeValueView.getText().toString().trim());
			education.setStartTime(startTimeView.getText().toString().trim());

			education.setOtherDesc(describeEdit.getText().toString().trim().replaceAll("\r", "").replaceAll("\n", ""));
			if (!TextUtils.isEmpty(endTimeView.getText().toString().trim())) {
				education.setEndTime(endTimeView.getText().toString().trim());
			} else {
				education.setEndTime(getString(R.string.till_now));
			}
			// When the flag is on, the record goes to the server and the callbacks handle the
			// result; otherwise it is written locally and the activity finishes by itself.
			if (FeatureFlags.logEnabled) {
				Logger.debug("isNewAdd=" + isNewEducation);
				if (isNewEducation) {
					Education newEducation = education;
					EducationCreateCallback createCallback = new EducationCreateCallback(EditEducationActivity.this,
							EditEducationActivity.this, true);
					com.http.client.RequestParams params = new com.http.client.RequestParams();
					params.put("userId", newEducation.getUserId());
					params.put("school", newEducation.getSchool());
					params.put("schoolId", newEducation.getSchoolId());
					params.put("major", newEducation.getMajor());
					params.put("college", newEducation.getCollege());
					params.put("degree", newEducation.getDegree());
					params.put("other_desc", newEducation.getOtherDesc());
					// The dates are converted with UiUtil.formatDateDashed before they are sent,
					// while the local record keeps the text exactly as displayed.
					params.put("start_time", UiUtil.formatDateDashed(newEducation.getStartTime()));
					params.put("end_time", UiUtil.formatDateDashed(newEducation.getEndTime()));
					ApiClient.post("http://api.school.example/profile/addUserSchool", params, createCallback);
				} else {
					ProfileApi.updateEducation(education, new EducationUpdateCallback(EditEducationActivity.this,
							EditEducationActivity.this, true));
				}
			} else {
				if (this.isNewEducation) {
					// doNew or doUpdate is called on the record before it is inserted into or
					// updated in EducationDao.
					education.doNew();
					EducationDao.insertEducation(getApplicationContext(), education);
				} else {
					education.doUpdate();
					EducationDao.updateEducation(getApplicationContext(), education);
				}
				setResult(RESULT_OK);
				// Starts MessageService with the action "mobile.sync.start" after the local write.
				Intent msgIntent = new Intent(getApplicationContext(), MessageService.class);
				msgIntent.setAction("mobile.sync.start");
				startService(msgIntent);
				// The activity finishes 500 ms later through FinishWithResultRunnable, not at
				// once.
				handler.postDelayed(new FinishWithResultRunnable(this), 500L);
			}
		} else {
			// Only the first missing field is reported, checked in the order school, major,
			// degree, start time and end time.
			if (TextUtils.isEmpty(schoolValueView.getText().toString().trim())) {
				schoolEdit.requestFocus();
				ToastUtil.showToast(getApplicationContext(), getString(R.string.schoolisneeded));
			} else if (TextUtils.isEmpty(majorValueView.getText().toString().trim())) {
				majorEdit.requestFocus();
				ToastUtil.showToast(getApplicationContext(), getString(R.string.majorisneeded));
			} else if (TextUtils.isEmpty(degreeValueView.getText().toString().trim())) {
				degreeEdit.requestFocus();
				ToastUtil.showToast(getApplicationContext(), getString(R.string.degreeisneeded));
			} else if (TextUtils.isEmpty(startTimeView.getText().toString().trim())) {
				ToastUtil.showToast(getApplicationContext(), getString(R.string.starttime_is_needed));
			} else if (TextUtils.isEmpty(endTimeView.getText().toString().trim()))
				ToastUtil.showToast(getApplicationContext(), getString(R.string.endtime_is_needed));
		}
	}

	static void finishWithResult(EditEducationActivity activity) {
		Intent intent = new Intent();
		// "vipIsChange" is added only when vipChanged is true, and the result is RESULT_OK in
		// either case.
		if (activity.vipChanged) {
			intent.putExtra("vipIsChange", activity.vipChanged);
		}
		activity.setResult(RESULT_OK, intent);
		activity.finish();
	}

	@Override
	protected void onDestroy() {
		// The popup is dismissed before super.onDestroy so that no window stays attached to a
		// destroyed activity.
		if ((this.popupWindow != null) && (this.popupWindow.isShowing())) {
			this.popupWindow.dismiss();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode == 32930) && (data != null)) {
			String major = data.getStringExtra("SelectProfession");
			majorValueView.setText(major);
		} else if ((requestCode == 0) && (data != null)) {
			// The school result is read from the data's extras, so the picker must always return
			// them along with "schoolName".
			String school = data.getExtras().getString("schoolName");

			if (!TextUtils.isEmpty(school)) {
				// The int "schoolId" extra, defaulting to 0, is stored as a string.
				education.setSchoolId(String.valueOf(data.getIntExtra("schoolId", 0)));
				// A different school also clears the major, because the old major belonged to the
				// previous school; both branches set the school name and refresh currentUniv.
				if (!school.equals(schoolValueView.getText())) {
					education.setSchool(school);
					schoolValueView.setText(school);
					majorValueView.setText("");
					currentUniv = UnVDao.queryUnV(this, school);
				} else {
					education.setSchool(school);
					schoolValueView.setText(school);
					currentUniv = UnVDao.queryUnV(this, school);
				}
				schoolValueView.requestFocus();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * This is the id that the delete button passes to showDialog and that onCreateDialog matches.
	 */
	private static final int EDU_DELETE_DIALOG_ID = 1003;

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		switch (id) {
		case EDU_DELETE_DIALOG_ID:
			// The positive button runs EducationDeleteDialogListener; the negative button has no
			// listener and only closes the dialog.
			JwAlertDialog deleteDialog = new AlertDialogBuilder(this)
					.setTitle(getString(R.string.deleteEducation))
					.setMessage(getString(R.string.delete_edu_notice))
					.setPositiveButton(getString(R.string.delete), new EducationDeleteDialogListener(this))
					.setNegativeButton(getString(R.string.cancel), null).build();
			return deleteDialog;
		}
		// Any other id gets no dialog.
		return null;
	}

	/**
	 * Sends a GET request with the user id and the record id; EducationDeleteCallback handles the
	 * reply.
	 */
	static void deleteEducation(EditEducationActivity activity) {
		String userId = activity.userId;
		String id = activity.education.getId();
		EducationDeleteCallback deleteCallback = new EducationDeleteCallback(activity, activity, true);
		com.http.client.RequestParams params = new com.http.client.RequestParams();
		params.put("userId", userId);
		params.put("id", id);
		ApiClient.get("http://api.school.example/profile/deleteUserSchool", params, deleteCallback);
	}

	@Override
	public void onBackPressed() {
		if (!(hasChanges())) {
			UiUtil.hideKeyboard(this);
			super.onBackPressed();
		} else {
			// Uses the same save dialog as btnBack, but with EducationConfirmDialogListener as the
			// positive action.
			showSaveDialog(new EducationConfirmDialogListener(EditEducationActivity.this));
		}
	}

	private boolean hasChanges() {
		// Null start time, end time or description on the record are treated as empty strings, so
		// an empty field matches them.
		String educationEndTime = "";
		String educationStartTime = "";
		String educationOtherDesc = "";
		if(this.education != null) {
			if (this.education.getStartTime() != null) {
				educationStartTime = this.education.getStartTime();
			}
			if (this.education.getEndTime() != null) {
				educationEndTime = this.education.getEndTime();
			}
			if (this.education.getOtherDesc() != null) {
				educationOtherDesc = this.education.getOtherDesc();
			}
		}

		// Major and degree are compared with the record's college and degree, and description and
		// dates are compared after trimming; the school is not compared. For example, changing
		// only the start time from the loaded value returns true.
		return ((education != null)
						&& (!(TextUtils.equals(majorValueView.getText().toString().trim(), education.getCollege())
								&& TextUtils.equals(degreeValueView.getText().toString().trim(), education.getDegree()))))
				|| !TextUtils.equals(describeEdit.getText().toString().trim(), educationOtherDesc)
				|| !TextUtils.equals(startTimeView.getText().toString().trim(), educationStartTime)
				|| !TextUtils.equals(endTimeView.getText().toString().trim(), educationEndTime);
	}

	private void showSaveDialog(DialogInterface.OnClickListener confirm) {
		// "是" runs the listener passed in, and "否" runs EducationExitDialogListener.
		new AlertDialogBuilder(this).setTitle("是否保存").setPositiveButton("是", confirm)
				.setNegativeButton("否", new EducationExitDialogListener(this)).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the "education" page start for MobclickAgent; onPause below ends the same page
		// name.
		com.umeng.analytics.MobclickAgent.onPageStart("education");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("education");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/** Edu */
	private int educationCount = 0;
	/** School Univ */
	boolean univsLoaded;
	/**
	 * This is checked and set in onCreate before changeUniv is called.
	 */
	boolean univsRequested = false;
}
