/*
 * Shows the user's profile tab: name, avatar, first company and school, a VIP corner badge, and a
 * verification-request row whose label follows the VIP state. onCreate builds a User for userId
 * and the shared lists, and onCreateView binds the views and sends all six clickable rows to
 * onClick. Each onResume reloads the user, professions and educations from the local DAOs, redraws
 * them through refreshView, then requests the VIP status. A verification request is sent only when
 * checkInfoComplete passes and the previous request handle is null or cancelled. Otherwise a
 * dialog offers to open the profile.
 */
package com.pellezo.school.activity.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.ProfileApi;
import com.pellezo.net.RequestHandle;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.activity.settings.MainSettingActivity;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.AttentionBaseInfo;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.picture.PictureFragment;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ProfileFragmentMain extends PictureFragment implements View.OnClickListener {

	Context context;
	private LayoutInflater inflater;

	private ScreenMetrics utilHelper;

	private RelativeLayout personalLayout;
	private RelativeLayout myDynamicLayout;
	private RelativeLayout myAttentionLayout;
	private RelativeLayout attentionMeLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout vipRequestLayout;

	private ImageView avatarView;
	private TextView usernameText;
	private TextView companySchoolText;
	private ImageView cornerIcon;

	private TextView vipText;

	/**
	 * educationList is attached to user in onCreate and is reassigned from EducationDao on every
	 * resume.
	 */
	private List<Education> educationList;
	private List<Profession> professionList;
	private List<AttentionBaseInfo> attentionList;

	/**
	 * Built in onCreate with userId as both user and target id and user type "1"; onResume
	 * refreshes it through UserDao.
	 */
	User user;

	/**
	 * Handle of the last verification request; while it is non-null and not cancelled, further
	 * taps on the VIP row do nothing.
	 */
	private RequestHandle request;
	JwAlertDialog alertDialog;
	/**
	 * Set by checkInfoComplete and read immediately after that call in onClick.
	 */
	private boolean infoComplete = false;

	@Override
	public void onClick(View v) {
		// A rapid second tap is dropped, so one gesture can't open two screens or send two
		// requests.
		if (UiUtil.isFastDoubleClick()) {
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.profile_personal_rll:
			// 19990 is the same number onActivityResult later matches as a result code to detect a
			// VIP change.
			ProfileActivity.startProfile(getActivity(), userId, null,
					19990, 0);
			break;

		case R.id.profile_my_dynamic_rll:
			intent.setClass(getActivity(), ProFileFeedActivity.class);
			intent.putExtra("targetId", userId);
			intent.putExtra("name", getResources().getString(R.string.profile_my_dynamic));
			startActivity(intent);
			break;

		case R.id.profile_my_attention_rll:
			intent.setClass(getActivity(), AttentionBaseActivityNew.class);
			// Both attention rows open the same activity and differ only in the type extra (1
			// here, 2 below); targetId is the constant 1 in both, not userId.
			intent.putExtra("type", 1);
			intent.putExtra("targetId", 1);
			startActivity(intent);
			break;

		case R.id.profile_attention_me_rll:
			intent.setClass(getActivity(), AttentionBaseActivityNew.class);
			intent.putExtra("type", 2);
			intent.putExtra("targetId", 1);
			startActivity(intent);
			break;

		case R.id.profile_vip_request:
			// vipState is compared as a string: "1" and "3" only show a toast, and any other
			// value, including null, falls through to the completeness check.
			if ("1".equals(user.getVipState())) {
				ToastUtil.showToast(context, "" + getResources().getString(R.string.profile_vip_verify));
			} else if ("3".equals(user.getVipState())) {
				ToastUtil.showToast(context, "" + getResources().getString(R.string.profile_vip_already));
			} else {
				checkInfoComplete();
				if (infoComplete) {
					// This return leaves onClick entirely, so a pending request is never doubled.
					if (request != null && !request.isCancelled()) {
						return;
					}
					// If building the request throws, the trace is printed and request keeps its
					// previous value.
					try {
						/* 认证申请 */
						request = ProfileApi.applyForVerify(userId, "", new ProfileTabVerifySubmitCallback(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// With an incomplete profile, the positive button goes to
					// OpenProfileClickListener and the negative one to ProfileDismissListener;
					// both receive this fragment.
					alertDialog = new AlertDialogBuilder(getActivity())
					.setMessage(R.string.please_perfect_info)
					.setPositiveButton(R.string.text_to_perfect, new OpenProfileClickListener(this))
					.setNegativeButton(R.string.text_do_next, new ProfileDismissListener(this))
					.create();
					alertDialog.show();
				}
			}

			break;
			
		case R.id.profile_setting_rll:
			intent = new Intent(getActivity(),MainSettingActivity.class);
			startActivity(intent);
			// After the settings screen is started, "0" is stored under redpoint_setting and
			// committed at once.
			PrefsUtil.putString("redpoint_setting", "0");
			PrefsUtil.commit();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is what the DAOs, toasts and inflater use here.
		context = getActivity().getApplicationContext();
		inflater = LayoutInflater.from(context);

		utilHelper = ScreenMetrics.getInstance(context);

		educationList = new ArrayList<Education>();
		professionList = new ArrayList<Profession>();
		attentionList = new ArrayList<AttentionBaseInfo>();
		user = new User();
		user.setUserId(getUserId());
		user.setTargetId(getUserId());
		user.setUserType("1");
		// The same list object is handed to user, so user sees the fragment's educations.
		user.setEducationList(educationList);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with a null parent, which is why the class suppresses InflateParams; the
		// layout's root params are therefore not applied.
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.profile_fragment_main, null, false);
		personalLayout = (RelativeLayout) view.findViewById(R.id.profile_personal_rll);
		myDynamicLayout = (RelativeLayout) view.findViewById(R.id.profile_my_dynamic_rll);
		myAttentionLayout = (RelativeLayout) view.findViewById(R.id.profile_my_attention_rll);
		attentionMeLayout = (RelativeLayout) view.findViewById(R.id.profile_attention_me_rll);
		settingLayout = (RelativeLayout) view.findViewById(R.id.profile_setting_rll);
		vipRequestLayout = (RelativeLayout) view.findViewById(R.id.profile_vip_request);

		avatarView = (ImageView) view.findViewById(R.id.profile_personal_icon);
		usernameText = (TextView) view.findViewById(R.id.profile_my_username);
		companySchoolText = (TextView) view.findViewById(R.id.profile_my_company_school);
		cornerIcon = (ImageView) view.findViewById(R.id.profile_corner_icon);

		vipText = (TextView) view.findViewById(R.id.profile_vip_text);

		personalLayout.setOnClickListener(this);
		myDynamicLayout.setOnClickListener(this);
		myAttentionLayout.setOnClickListener(this);
		attentionMeLayout.setOnClickListener(this);
		settingLayout.setOnClickListener(this);

		vipRequestLayout.setOnClickListener(this);
		return view;
	}

	@Override
	public final void onPictureResult(int appPartType, Object result) {

	}

	/**
	 * Returns the first education's school, or "" when user is null or the list is null or empty.
	 */
	private String getSchoolName() {
		if (user == null || educationList == null || educationList.size() <= 0) {
			return "";
		}
		return educationList.get(0).getSchool();
	}

	/**
	 * Sets infoComplete to true only when the avatar is not "", both lists are non-empty, and
	 * every education has school, start time and degree and every profession has company, title
	 * and start time. An early return sets infoComplete to false.
	 */
	private void checkInfoComplete() {
		// 1，有头像，2,毕业院校，起始日期，学历3
		if ("".equals(user.getAvatar()) || educationList == null || educationList.size() <= 0 || professionList == null || professionList.size() <= 0) {
			infoComplete = false;
			return;
		}
		// The flag starts true, and any blank field in either loop clears it. Because the loops
		// don't stop early, every entry is checked; for example, one education missing its degree
		// leaves it false even when all professions are filled.
		infoComplete = true;
		for (Education edu : educationList) {
			if (TextUtils.isEmpty(edu.getSchool())) {
				infoComplete = false;
			}
			if (TextUtils.isEmpty(edu.getStartTime())) {
				infoComplete = false;
			}
			if (TextUtils.isEmpty(edu.getDegree())) {
				infoComplete = false;
			}
		}
		for (Profession pro : professionList) {
			if (TextUtils.isEmpty(pro.getCompany())) {
				infoComplete = false;
			}
			if (TextUtils.isEmpty(pro.getTitle())) {
				infoComplete = false;
			}
			//判断开始时间
			if (TextUtils.isEmpty(pro.getStartTimeStr())) {
				infoComplete = false;
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// These two guide views belong to the host activity's layout, not this fragment's.
		getActivity().findViewById(R.id.rl_school_guid).setVisibility(View.GONE);
		getActivity().findViewById(R.id.rl_feed_guid).setVisibility(View.GONE);
		// The order matters: user, professions and educations must be reloaded before refreshView
		// reads them. Professions are filled into the existing list, while educations replace the
		// field.
		UserDao.refreshUser(getActivity(), user);

		ProfessionDao.loadProfessions(context, userId, professionList);
		educationList = EducationDao.queryEducations(context, userId);
		refreshView();
		// The VIP status request runs after the local redraw, so the screen first shows the stored
		// state.
		loadUserInfo();
	}

	/**
	 * Requests the VIP status for userId and hands this fragment to ProfileTabVipStateCallback.
	 * Any exception while sending is printed and ignored.
	 */
	final void loadUserInfo() {
		try {
			ProfileApi.getVipStatus(userId, new ProfileTabVipStateCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Redraws every bound view from user, professionList and educationList; nothing happens when
	 * user is null.
	 */
	public final void refreshView() {
		if (user != null) {
			usernameText.setText(user.getDisplayName());
			if (professionList.size() > 0) {
				// For example, company X and school Y show "X Y"; with no profession, only the
				// school is shown.
				companySchoolText.setText(professionList.get(0).getCompany() + " " + getSchoolName());
			} else {
				companySchoolText.setText(getSchoolName());
			}
			if (user.isVip()) {
				cornerIcon.setVisibility(View.VISIBLE);
			} else {
				cornerIcon.setVisibility(View.GONE);
			}
			ImageLoader.getInstance().displayImage(user.getAvatar(), avatarView, ImageOptions.avatarWithHandlerOptions);
			try {
				// The row is made visible first so that only state 3 hides it. A null or
				// non-numeric vipState makes parseInt throw, which leaves the row visible with its
				// previous label.
				vipRequestLayout.setVisibility(View.VISIBLE);
				switch (Integer.parseInt(user.getVipState())) {
				// States 0 and 2 both show the request label.
				case 0: // 未申请
					vipText.setText(getResources().getString(R.string.profile_vip_request));
					break;
				case 1: // 认证中
					vipText.setText(getResources().getString(R.string.profile_vip_verify));
					break;
				case 2: // 认证未通过
					vipText.setText(getResources().getString(R.string.profile_vip_request));
					break;
				case 3: // 已认证
					vipText.setText(getResources().getString(R.string.profile_vip));
					vipRequestLayout.setVisibility(View.GONE);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the result code, not the request code. When the returned intent sets
		// vipIsChange, the state drops to "0" and the view is redrawn at once.
		switch (resultCode) {
		case 19990:
			boolean isVipChange = data.getBooleanExtra("vipIsChange", false);
			if (isVipChange) {
				user.setVipState("0");
				refreshView();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
