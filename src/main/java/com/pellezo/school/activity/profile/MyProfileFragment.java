/*
 * Shows and edits the signed-in user's own profile on top of BaseProfileFragment, which supplies
 * the views, the user, the profession, education and tag lists, and the fill methods used here.
 * requestData paints the header from the cached UserDao row, and refreshFooter reloads the lists
 * from their DAOs. onStart asks ProfileApi for the full profile when an activity exists, the
 * network is up and editPending is set. Clicks open editor activities, and those started for a
 * result come back through onActivityResult, where each request code reloads only its own section.
 * An avatar change runs from the source dialog through startGetPic, onPictureResult, a preview
 * (1105) and a crop (769) to either an upload or a local save followed by a sync service start.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.pellezo.net.ProfileApi;
import com.pellezo.net.RequestHandle;
import com.pellezo.school.FeatureFlags;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.LinkedinActivity;
import com.pellezo.school.activity.account.OauthActivity4Scope;
import com.pellezo.school.activity.account.RennLoginActivity;
import com.pellezo.school.activity.settings.AccountBindActivity;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.db.TagDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.AccountBind;
import com.pellezo.school.model.entity.AttentionBaseInfo;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.picture.ImagePreview;
import com.pellezo.school.service.MessageService;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MyProfileFragment extends BaseProfileFragment {

	/**
	 * Static, so other code can set it; the next onStart consumes it once, restoring editPending
	 * even if a click had cleared it.
	 */
	public static boolean refreshOnStart = false;
	public static boolean resumeFlag = false;

	/** 用户选取的照片 */
	File photoFile;

	/** 图片输出尺寸 */
	public final int outputWidth = 512, outputHeight = 512;

	/**
	 * Kept so that onDestroy unregisters the same instance that onCreate registered.
	 */
	private MyProfileFragment$ReFreshReceiver refreshReceiver;
	Handler handler;
	JwAlertDialog alertDialog; // 提示用户补全资料
	Runnable profileTask = new LoadFriendsTask(this);

	private List<AttentionBaseInfo> attentionList;
	/**
	 * Handle of the last applyForVerify call: btnSettings skips a new submit while it is non-null
	 * and not cancelled, and onDestroyView cancels it.
	 */
	private RequestHandle pendingRequest;
	/**
	 * Read from the "from_connections" intent extra in initData, defaulting to false.
	 */
	private boolean fromConnections = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter("refreshInfo");
		filter.addAction("refreshPhoto");
		refreshReceiver = new MyProfileFragment$ReFreshReceiver(this);
		// Registered on the application context, so onDestroy must unregister it from that same
		// context.
		getActivity().getApplicationContext().registerReceiver(refreshReceiver, filter);
		avatarLoaded = false;

		handler = new ProfileMessageHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before super.onCreateView runs, so the flag is already true while the base class
		// builds the views.
		isSelfProfile = true;

		View root = super.onCreateView(inflater, container, savedInstanceState);
		// These views are created by the base onCreateView, so they can only be touched after it
		// returns.
		settingsButton.setVisibility(View.VISIBLE);
		chatButton.setImageResource(R.drawable.title_back_white);
		dynamicLayout.setVisibility(View.GONE);

		contentLayout.setVisibility(View.GONE);
		contentMeLayout.setVisibility(View.VISIBLE);

		attentionList = new ArrayList<AttentionBaseInfo>();

		return root;
	}

	@Override
	protected final void initFooterViews() {
		avatarLoaded = false;
		addProfessionLayout.setVisibility(View.VISIBLE);
		addProfessionLayout.setOnClickListener(this);
		addEducationLayout.setVisibility(View.VISIBLE);
		addEducationLayout.setOnClickListener(this);
		professionDescribeLayout.setVisibility(View.VISIBLE);
		msgLayout.setVisibility(View.GONE);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected final void initData() {
		// userId and currentUserId are both set to the signed-in id, and editPending starts true
		// so that the first onStart requests the profile.
		userId = AccountStore.getUserId();
		currentUserId = userId;
		fromConnections = getActivity().getIntent().getBooleanExtra("from_connections", false);
		editPending = true;
		isSelfProfile = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Consumed once: the flag is cleared as soon as it has forced editPending.
		if (refreshOnStart) {
			editPending = true;
			refreshOnStart = false;
		}

		// 获取详细资料
		if ( getActivity() != null &&  NetworkUtil.isNetworkAvailable(getActivity()) && editPending) {
			try {
				// The loading indicator is shown only while educations is still null, so a refresh
				// after data has been loaded runs without it.
				if (educations == null) {
					setLoading(true);
				}
				ProfileApi.getMyProfile(userId, new MyProfileCallback(this));
			} catch (Exception e) {
				// If starting the request throws, the indicator turned on above is turned off
				// again.
				setLoading(false);
				e.printStackTrace();
			}
		}
		// Reset after every start, so editPending is false at the next onStart only if a click
		// cleared it in between. For example, add_more_profession clears it, which means returning
		// from the editor skips the network request while onActivityResult 1004 reloads
		// professions from the database.
		editPending = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// avatarLoaded is also reset in onCreate and initFooterViews.
		avatarLoaded = false;
	}

	@Override
	public void onDestroyView() {
		// 取消网络操作: the pending verify request is cancelled before the base class tears the
		// views down.
		if (pendingRequest != null) pendingRequest.cancel(true);
		super.onDestroyView();
	}

	final void refreshFooter() {
		// professions is cleared and then refilled in place by loadProfessions. educations and
		// tags are cleared and then replaced by the lists the queries return. requestData calls
		// this only when a cached user row exists.
		professions.clear();
		educations.clear();
		tags.clear();
		ProfessionDao.loadProfessions(getActivity().getApplicationContext(), userId, professions);
		fillProfessions();
		educations = EducationDao.queryEducations(getActivity().getApplicationContext(), userId);
		tags = TagDao.queryTagsByUser(getActivity().getApplicationContext(), userId);
		fillTags();
		fillEducations();
		fillContacts();
	}

	@Override
	protected final void requestData() {
		// When no row is cached, an empty User is used, so the setters below still run and the
		// footer lists are not reloaded.
		user = UserDao.queryUser(getActivity(), userId);
		// 首先尝试从数据库中加载数据
		if (user == null) {
			user = new User();
		} else {
			refreshFooter();
		}

		profileNameText.setText(user.getDisplayName());
		// Three badge states: isVip shows the corner icon with bar_vip, vip state "1" shows
		// bar_vipshenhe, and anything else shows bar_shenqingvip. The same "1" and "3" values
		// decide the btnSettings and add-education branches in onClick.
		if (user.isVip()) {
			cornerIcon.setVisibility(View.VISIBLE);
			settingsButton.setImageResource(R.drawable.bar_vip);
		} else if ("1".equals(user.getVipState())) {
			cornerIcon.setVisibility(View.GONE);
			settingsButton.setImageResource(R.drawable.bar_vipshenhe);
		} else {
			cornerIcon.setVisibility(View.GONE);
			settingsButton.setImageResource(R.drawable.bar_shenqingvip);
		}
		// The tip is only made visible here; onPictureResult case 10004 hides it once a photo is
		// chosen.
		if ("".equals(user.getAvatar())) {
			photoTipText.setVisibility(View.VISIBLE);
		}

		// Each tag is followed by two spaces, so tags "A" and "B" give "A  B  ". The text is set
		// on every pass, so the last pass holds all the tags.
		if (tags.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < tags.size(); i++) {
				sb.append("" + tags.get(i).tagContent + "  ");
				profileTagText.setText(sb.toString());
			}
		}

		profileCityText.setText(user.getCity());

		profileIndustryText.setText(user.getIndustry());

		companyText.setText(joinLimited(user.getTitle(), user.getCompany()));
		// Only a value from 1 to 100 is shown, e.g. 85 becomes "85%"; 0 or anything above 100
		// leaves the view's earlier text.
		if (user.getIntegrity() > 0 && user.getIntegrity() <= 100) {
			integrityText.setText("" + String.valueOf(user.getIntegrity()) + String.valueOf("%"));
		}

		jobDescribeText.setText(user.getworkDesc());

		fillTags();
	}

	/** 判断资料是否完整 头像、教育经历、工作经历 */
	private boolean profileComplete = false;

	/**
	 * On an early return (avatar "" or an empty or null list) profileComplete is set to false.
	 * Otherwise it becomes true only if every education has school, start time and degree, and
	 * every profession has company, title and start time.
	 */
	private void checkProfileComplete() {
		if ("".equals(user.getAvatar()) || educations == null || educations.size() <= 0 || professions == null
				|| professions.size() <= 0) {
			profileComplete = false;
			return;
		}

		// The loops only ever set the flag to false, never back to true, so a single gap decides
		// the result; for example, two educations where the second lacks a degree give false.
		profileComplete = true;
		for (Education education : educations) {
			if (TextUtils.isEmpty(education.getSchool())) {
				profileComplete = false;
			}
			if (TextUtils.isEmpty(education.getStartTime())) {
				profileComplete = false;
			}
			if (TextUtils.isEmpty(education.getDegree())) {
				profileComplete = false;
			}
		}
		for (Profession profession : professions) {
			if (TextUtils.isEmpty(profession.getCompany())) {
				profileComplete = false;
			}
			if (TextUtils.isEmpty(profession.getTitle())) {
				profileComplete = false;
			}
			if (TextUtils.isEmpty(profession.getStartTimeStr())) {
				profileComplete = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first, so it also sees a click that is then dropped as a fast
		// double click.
		super.onClick(v);

		if (UiUtil.isFastDoubleClick())
			return;

		Intent intent = null;

		switch (v.getId()) {
		case R.id.btnBack:
			getActivity().finish();
			break;
		case R.id.layout_item:
			// Clearing editPending makes the next onStart skip the profile request.
			editPending = false;
			break;
		// 设置头像
		case R.id.profile_photo_ll:

			String[] items = new String[] { getString(R.string.takepic), getString(R.string.localphoto), getString(R.string.cancel) };
			AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
			builder.setTitle(getString(R.string.setphoto));
			// The three items come from the takepic, localphoto and cancel strings, and
			// AvatarSourceClickListener receives this fragment.
			builder.setItems(items, new AvatarSourceClickListener(this)).create().show();

			break;
		// 修改姓名
		case R.id.profile_name_ll:
			intent = new Intent(getActivity(), EditNameActivity.class);
			intent.putExtra("describe", profileNameText.getText().toString());
			startActivity(intent);
			break;
		// 修改标签
		case R.id.profile_tag_ll:
			intent = new Intent(getActivity(), EditTagActivity.class);
			intent.putExtra("Company", user.getCompany());
			intent.putExtra("Position", user.getTitle());
			startActivity(intent);
			break;
		// 修改城市
		case R.id.profile_city_ll:
			intent = new Intent(getActivity(), SelectCityActivity.class);
			intent.putExtra("Flag", 0);
			startActivity(intent);
			break;
		// 修改行业
		case R.id.profile_industry_ll:
			intent = new Intent(getActivity(), SelectIndustryActivity.class);
			intent.putExtra("Flag", 0);
			startActivity(intent);
			break;
		// 修改描述
		case R.id.profession_describe:
			intent = new Intent(getActivity(), EditJobDescribeActivity.class);
			intent.putExtra("describe", jobDescribeText.getText().toString());
			startActivity(intent);
			break;
		// 添加工作
		case R.id.add_more_profession:
			// editPending is cleared before the editor opens, so the onStart on return skips the
			// network request, and result 1004 reloads professions from ProfessionDao instead.
			editPending = false;
			editIntent = new Intent(context, EditProfessionActivity.class);
			startActivityForResult(editIntent, 1004);
			break;
		// 添加教育经历
		case R.id.add_more_education:
			// The count comes from the database, not from the in-memory list. Three or more
			// entries (size > 2) stop here with a toast, which matches case 1005 hiding the add
			// row at size >= 3.
			educations = EducationDao.queryEducations(context, userId);
			if (educations.size() > 2) {
				ToastUtil.showToast(context, "您最多能添加3条教育经历");
				break;
			}
			// Vip state "1" only shows a confirmation, and nothing is added. State "3" shows a
			// confirm or cancel choice, where AddEducationClickListener handles the confirm. Any
			// other state opens the editor directly with isAdd set, under request 1005.
			if ("1".equals(user.getVipState())) {
				EmptyClickListener emptyListener = new EmptyClickListener(this);
				new AlertDialogBuilder(getActivity()).setTitle(getResources().getString(R.string.profile_verify_non_add))
						.setPositiveButton("确定", emptyListener).show();
			} else if ("3".equals(user.getVipState())) {
				AddEducationClickListener educationIListener = new AddEducationClickListener(this);
				new AlertDialogBuilder(getActivity()).setTitle(getResources().getString(R.string.profile_verify_add_tip))
						.setPositiveButton("确定", educationIListener).setNegativeButton("取消", new IgnoreClickListener(this)).show();
			} else {
				editPending = false;
				editIntent = new Intent(context, EditEducationActivity.class);
				editIntent.putExtra("isAdd", true);
				startActivityForResult(editIntent, 1005);

			}
			break;
			// 微博
		case R.id.weibo_layout:
			bindSocialAccount(R.id.weibo_layout);
			break;
			// 人人
		case R.id.renren_layout:
			bindSocialAccount(R.id.renren_layout);
			break;
			// 手机
		case R.id.mobile_layout:
			// The bind screen opens only when the user has no mobile number; otherwise the click
			// does nothing.
			if (user != null && TextUtils.isEmpty(user.getMobile())) {
				startActivity(new Intent(getActivity(), MobileBindActivity.class));
			}
			break;
			// 邮箱
		case R.id.email_layout:
			intent = new Intent();
			intent.setClass(context, NewEditContactActivity.class);
			// The current email is passed only when it is non-empty, and the edit comes back as
			// request 10008.
			if (!TextUtils.isEmpty(user.getEmail())) {
				intent.putExtra("email", user.getEmail());
			}
			intent.putExtra("clickedItem", "email");
			startActivityForResult(intent, 10008);
			break;

		// 返回
		case R.id.btnChat:
			Intent chatIntent = new Intent();
			// Returns result code 19990 to the calling activity, carrying the current isVip value
			// as vipIsChange, and then finishes.
			chatIntent.putExtra("vipIsChange", user.isVip());
			getActivity().setResult(19990, chatIntent);
			getActivity().finish();
			break;
		// 设置
		case R.id.btnSettings:
			// States "1" and "3" only show a toast. Any other state checks completeness first,
			// then either submits the verify request or asks the user to complete the profile.
			if ("1".equals(user.getVipState())) {
				ToastUtil.showToast(context, "" + getResources().getString(R.string.profile_vip_verify));
			} else if ("3".equals(user.getVipState())) {
				ToastUtil.showToast(context, "" + getResources().getString(R.string.profile_vip_already));

			} else {
				checkProfileComplete();
				if (profileComplete) {
					if (pendingRequest != null && !pendingRequest.isCancelled())
						break;
					try {
						// Stored so that a repeat click is skipped and onDestroyView can cancel
						// the request.
						pendingRequest = ProfileApi.applyForVerify(userId, "", new VerifySubmitCallback(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					alertDialog = new AlertDialogBuilder(getActivity()).setMessage(R.string.please_perfect_info)
							.setPositiveButton(R.string.text_to_perfect, new DismissDialogClickListener(this))
							.setNegativeButton(R.string.text_do_next, new DismissDialogAltClickListener(this)).create();
					alertDialog.show();
				}
			}

			break;
		default:
			break;
		}
	}

	static void openAccountBind(MyProfileFragment fragment) {
		// Setting editPending makes the next onStart fetch the profile again.
		fragment.startActivity(new Intent(fragment.getActivity(), AccountBindActivity.class));
		fragment.editPending = true;
	}

	/**
	 * 绑定三方账号，已绑定时提示解绑
	 * 
	 * @param id
	 */
	private void bindSocialAccount(int id) {
		if (user != null) {
			List<AccountBind> accountBinds = user.accountBinds();
			// With no binds and no stored mobile number, the click does nothing. Otherwise thirdId
			// "1" marks weibo_layout as bound and "2" marks renren_layout. A bound account gets
			// the unbind dialog, and an unbound one opens its bind activity. The default branch
			// opens LinkedinActivity, but onClick passes only the two layout ids.
			if (accountBinds.size() == 0 && TextUtils.isEmpty(AccountStore.getUserMobile())) {
				// 暂无账户，不提示
			} else {
				boolean isWeiboUnbind = true;
				boolean isRenrenUnbind = true;
				int accountBindSize = accountBinds.size();
				for (int i = 0; i < accountBindSize; i++) {
					if ("1".equals(accountBinds.get(i).thirdId)) {
						isWeiboUnbind = false;
					} else if ("2".equals(accountBinds.get(i).thirdId)) {
						isRenrenUnbind = false;
					}
				}
				Intent bindIntent;
				switch (id) {
				case R.id.weibo_layout:
					if (isWeiboUnbind) {
						bindIntent = new Intent(getActivity(), OauthActivity4Scope.class);
						bindIntent.putExtra("WEIBO_ACTION", "ACTION_BIND_WEIBO");
						startActivity(bindIntent);
					} else {
						showUnbindDialog();
					}
					break;
				case R.id.renren_layout:
					if (isRenrenUnbind) {
						bindIntent = new Intent(getActivity(), RennLoginActivity.class);
						bindIntent.putExtra("RENREN_ACTION", "ACTION_BIND_RENREN");
						startActivity(bindIntent);
					} else {
						showUnbindDialog();
					}
					break;
				default:
					bindIntent = new Intent(getActivity(), LinkedinActivity.class);
					bindIntent.putExtra("LINKEDIN_ACTION", "ACTION_BIND_LINKEDIN");
					startActivity(bindIntent);
					break;
				}
			}
		}
	}

	private void showUnbindDialog() {
		// The positive button goes to MyProfileClickListener with this fragment, and the dialog
		// can be cancelled.
		new AlertDialogBuilder(getActivity()).setTitle(getResources().getString(R.string.profile_social_unbind_tip_dlg_title))
				.setMessage(getResources().getString(R.string.profile_social_unbind_tip)).setNegativeButton(R.string.profile_social_unbind_later, null)
				.setPositiveButton(R.string.profile_social_unbind_immediately, new MyProfileClickListener(this)).setCancelable(true).show();
	}

	static void pickAvatarFromGallery(MyProfileFragment fragment) {
		// If no file can be created, the gallery is not opened.
		fragment.photoFile = ImageFileUtil.createImageFile(fragment.getActivity().getApplicationContext());
		// When no image file can be created, the gallery is not opened. The 10003 code matches the
		// onPictureResult case that saves, uploads or crops the result.
		if (fragment.photoFile != null) {
			fragment.startGetPic(fragment.photoFile, new int[] { 10003, 1001 });
		}
	}

	static void takeAvatarPhoto(MyProfileFragment fragment, Context context, int index) {
		fragment.photoFile = ImageFileUtil.createImageFile(context);
		// 10004 matches the onPictureResult case that sends the photo to ImagePreview, and the two
		// 512 values equal outputWidth and outputHeight.
		if (fragment.photoFile != null) {
			fragment.startGetPic(fragment.photoFile, 10004, 1000, 2, 512, 512);
		}
	}

	@Override
	public void onDestroy() {
		if (refreshReceiver != null) {
			// Unregistered before super.onDestroy, from the application context used in onCreate.
			getActivity().getApplicationContext().unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	@Override
	public final void onPictureResult(int requestCode, Object result) {
		// A null result ends here for every request code.
		if (result == null)
			return;

		switch (requestCode) {
		case 10003:
			if (NetworkUtil.isNetworkAvailable(getActivity())) {

				Logger.debug("PHOTO_PICKED_WITH_DATA");
				if (result != null) {

					if (result instanceof File) {
						try {
							photoFile = ((File) result);
							// FeatureFlags.logEnabled picks the path. When it is true, the file is
							// uploaded. Otherwise the path is stored on the user and in UserDao
							// with the new sync state, and MessageService is started with
							// "mobile.sync.start". onActivityResult case 769 repeats the same two
							// branches.
							if (FeatureFlags.logEnabled) {
								uploadAvatar(photoFile);
							} else {
								user.setAvatar(photoFile.getAbsolutePath());
								user.doPhotochange();
								UserDao.updateAvatar(getActivity(), userId, photoFile.getAbsolutePath());
								UserDao.updateSync(getActivity(), userId, user.getSync());
								Intent i = new Intent(getActivity(), MessageService.class);
								i.setAction("mobile.sync.start");
								getActivity().startService(i);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if (result instanceof Uri) {
						// Square 320 x 320 JPEG crop, written into the current photoFile. That file
						// must already be set by pickAvatarFromGallery, takeAvatarPhoto or the 1105
						// result.
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType((Uri) result, "image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 1);
						intent.putExtra("aspectY", 1);
						intent.putExtra("outputX", 320);
						intent.putExtra("outputY", 320);
						intent.putExtra("scaleUpIfNeeded", true);
						intent.putExtra("scale", true);
						intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("return-data", false);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
						startActivityForResult(intent, 769);

					}

				}
			} else {
				ToastUtil.showToast(getActivity().getApplicationContext(), getString(R.string.tip_network_error));
			}
			break;

		// A camera photo ends up in photoFile and goes to ImagePreview under 1105. Case 1105 then
		// hands the previewed path back to startGetPic under 10003, which returns here for the
		// crop or save.
		case 10004:
			if (result instanceof File) {
				photoFile = (File) result;
			} else if (result instanceof Uri) {
				try {
					// If the Uri cannot be parsed, photoFile keeps the file created in takeAvatarPhoto.
					photoFile = new File(new URI(((Uri) result).toString()));
				} catch (URISyntaxException e) {
					e.printStackTrace();
				}
			}
			try {
				if (photoFile != null) {
					// Nothing is previewed when photoFile is still null.
					Logger.debug("mFile=" + photoFile.getAbsolutePath());
					photoTipText.setVisibility(View.GONE);
					Intent previewIntent = new Intent(getActivity(), ImagePreview.class);
					previewIntent.putExtra("imageUri", photoFile.getAbsolutePath());
					startActivityForResult(previewIntent, 1105);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void uploadAvatar(File photoFile) {
		try {
			// Any exception from starting the upload is only printed, and the avatar stays as it
			// was.
			ProfileApi.uploadHeadPic(userId, photoFile, new MyProfileAvatarUploadCallback(this, getActivity(), true));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 769:
			// The cropped image is read from photoFile, the crop's EXTRA_OUTPUT, not from data;
			// data and its extras only need to be non-null.
			if (data != null && data.getExtras() != null) {
				try {
					if (FeatureFlags.logEnabled) {
						uploadAvatar(photoFile);
					} else {
						user.setAvatar(photoFile.getAbsolutePath());
						user.doPhotochange();
						UserDao.updateAvatar(getActivity(), userId, photoFile.getAbsolutePath());
						UserDao.updateSync(getActivity(), userId, user.getSync());
						Intent i = new Intent(getActivity(), MessageService.class);
						i.setAction("mobile.sync.start");
						getActivity().startService(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 10007:
			if (resultCode == Activity.RESULT_OK) {
				// On success the user is reloaded through UserDao.refreshUser, and the contact
				// rows are repainted.
				UserDao.refreshUser(context, (User) user);
				Logger.verboseWithTag("test", "refreshSurface() mProfile = " + user.toString());

				fillContacts();
			}
			break;
		case 1004:
			if (resultCode == Activity.RESULT_OK) {
				// professions is reloaded in place. Only the first entry is used for companyText
				// because the loop breaks after one pass. For example, a title and a company that
				// are both set go through joinLimited, while a missing company falls to the plain
				// "title company" concatenation.
				if (!professions.isEmpty()) {
					professions.clear();
				}
				ProfessionDao.loadProfessions(context, userId, professions);
				fillProfessions();
				for (Profession prof : professions) {
					if (!TextUtils.isEmpty(prof.getTitle()) && !TextUtils.isEmpty(prof.getCompany())) {
						companyText.setText(joinLimited(prof.getTitle(), prof.getCompany()));
					} else {
						companyText.setText(prof.getTitle() + " " + prof.getCompany());
					}
					break;
				}
			}
			break;
		case 10008:
			if (resultCode == Activity.RESULT_OK) {
				// A missing or empty email is stored as "", and doUpdate runs before the row is
				// written with updateUserKeepAvatar.
				if (!TextUtils.isEmpty(data.getStringExtra("email"))) {
					user.setEmail(data.getStringExtra("email"));
				} else {
					user.setEmail("");
				}

				user.doUpdate();
				fillContacts();
				UserDao.updateUserKeepAvatar(context, (User) user);
			}
			break;
		case 1005:
			if (resultCode == Activity.RESULT_OK && data != null) {
				// vipIsChange sets vip state "0" and switches the badge to the same look as the
				// final branch of requestData.
				if (data.getBooleanExtra("vipIsChange", false)) {
					user.setVipState("0");
					cornerIcon.setVisibility(View.GONE);
					settingsButton.setImageResource(R.drawable.bar_shenqingvip);
				}
				if (!educations.isEmpty()) {
					educations.clear();
				}
				educations = EducationDao.queryEducations(context, userId);
				// Three or more educations hide the add row, matching the size > 2 limit in
				// onClick.
				if (educations != null && educations.size() >= 3) {
					addEducationLayout.setVisibility(View.GONE);
				}
				fillEducations();
			}
			break;
		case 1105:
			// A missing data intent or filepath returns early, so super.onActivityResult is
			// skipped only in these two cases.
			if (data == null) {
				Logger.debug("Common.PREVIEW_IMAGE data null");
				return;
			}
			String filePath = data.getStringExtra("filepath");
			if (filePath == null) {
				Logger.debug("Common.PREVIEW_IMAGE filePath null");
				return;
			}
			photoFile = new File(filePath);
			// The previewed file replaces photoFile and re-enters onPictureResult under 10003,
			// where a Uri result leads to the 769 crop.
			startGetPic(Uri.fromFile(photoFile), new int[] { 10003, 1002 });
			break;
		default:
			break;
		}
		// Every other path, including codes not handled above, also passes the result to the base
		// class.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("my profile");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("my profile");
	}

	static void requestProfileInfo(MyProfileFragment fragment) {
		try {
			// VipStateCallback receives the fragment, and an exception from starting the call is
			// only printed.
			ProfileApi.getVipStatus(fragment.userId, new VipStateCallback(fragment));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
