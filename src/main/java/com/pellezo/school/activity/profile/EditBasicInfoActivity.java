/*
 * Runs the screen where a user edits their basic profile: avatar, display name and industry tags,
 * with company, department and title held in hidden rows. onCreate takes values from the user
 * object, letting the first profession override company, title and department, then builds
 * ProfileItem rows and renders them under an avatar row. saveBasicInfo reads the rows back by
 * their label text into the user and calls save, which checks the display name before handing off
 * to the base class. A new avatar comes through startGetPic and onPictureResult, sometimes with a
 * preview step before it. Unsaved text is kept in preferences in onPause and put back in
 * onRestoreInstanceState.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.ProfileApi;
import com.pellezo.school.FeatureFlags;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.db.TagDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.Industry;
import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.picture.ImagePreview;
import com.pellezo.school.service.MessageService;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.CompanySuggestPopup;
import com.pellezo.school.view.WithClearerEditText;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows are told apart by comparing their label text with string resources, in renderInfoItems,
 * saveBasicInfo and elsewhere, so a row's label must match its resource exactly.
 */
public class EditBasicInfoActivity extends EditProfileBaseActivity implements
		View.OnClickListener {
	/**
	 * Holds the activity itself, set in onCreate before any inflation or DAO call uses it; it is
	 * null before that.
	 */
	Context context4;

	private String displayName;// 姓名
	EditText displayNameEdit;

	/**
	 * Along with department and title, this holds the value the screen opened with. isNewRecord
	 * compares these against the user to detect a change, so they must not be null.
	 */
	private String company;// 公司
	private EditText companyEdit;

	private String department;// 部门
	private EditText departmentEdit;

	private String title;// 职位
	private EditText titleEdit;

	/**
	 * Comes from the intent extra named by extraNeedSetFocus and defaults to false.
	 */
	private boolean needSetFocus;// 是否让第一个空字段获得焦点

	public LinearLayout basicInfoLayout;// 保存已有基本信息的布局控件
	/**
	 * Holds the rows in the order renderInfoItems draws them. onCreate adds four rows and no
	 * department or area row.
	 */
	public ArrayList<ProfileItem> infoItems;// 保存已有的基本信息项目列表

	/**
	 * These type constants are passed into ProfileItem. typeIndustry and typeExtraA to typeExtraC
	 * all equal 1, the same value as typeCompany, so the type alone does not separate those rows.
	 */
	public final int typeDisplayName = 0;
	public final int typeCompany = 1;
	public final int typeDepartment = 2;
	public final int typeTitle = 3;
	public final int typeTagName = 4;
	public final int typeArea = 5;
	public final int typeIndustry = 1;
	public final int typeExtraA = typeIndustry;
	public final int typeExtraB = typeIndustry;
	public final int typeExtraC = typeIndustry;

	/**
	 * Each tag's content is followed by one space, so two tags "A" and "B" become "A B ". The
	 * string is empty when the user has no tags.
	 */
	private String tagNames;// 行业标签
	private TextView tagView;

	/**
	 * renderInfoItems captures this input and companyItemView from the company row. The suggestion
	 * popup and the scrollToTop event use them.
	 */
	private WithClearerEditText companyInput;// 公司输入框
	CompanySuggestPopup industryPopup;
	private View companyItemView;// 公司控件

	/**
	 * onWindowFocusChanged passes this label's measured width, converted to dp, to the popup's
	 * adjustWidth.
	 */
	private TextView companyLabel;// 显示“公司”的TextView，用于获取宽度

	private RelativeLayout layoutEmptyField;// 错误提示
	private TextView tvEmptyField;

	/**
	 * Codes 1001 and 1002 go to startGetPic and come back as the requestCode of onPictureResult.
	 * The preview activity itself returns under 1105.
	 */
	private final int requestCodeCrop = 1018;
	public final String extraNeedSetFocus = "needSetFoucs";
	public final int requestItemEdit = 1003;// 行业、地区的结果码
	private final int requestCodeUpload = 1001;// 得到头像文件后直接上传
	private final int requestCodePreview = 1002;// 得到头像文件后先预览
	/**
	 * The output width and height in pixels that the preview path asks startGetPic for.
	 */
	public final int photoWidth = 512;
	public final int photoHeight = 512;
	ImageView headPhoto;
	/**
	 * Holds the most recent avatar file. Each step of the picture flow replaces it.
	 */
	File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist when the base
		// class's onCreate runs.
		setContentView(R.layout.edit_profile_basic_info);
		super.onCreate(savedInstanceState);
		// This must be set before loadTagNames and View.inflate below, because both use context4.
		context4 = EditBasicInfoActivity.this;

		displayName = user.getDisplayName();
		company = user.getCompany();
		department = user.getDep();
		title = user.getTitle();

		needSetFocus = getIntent().getBooleanExtra(extraNeedSetFocus, false);

		infoItems = new ArrayList<ProfileItem>();
		tagNames = loadTagNames();// 加载行业标签

		// 在profession表中读一条记录，初始化titile, company, department
		List<Profession> mList = user.getProfessionList();
		// When the user has professions, the first one's title, company and department win over
		// the user's own fields. They are written back into the user so the focus checks and save
		// see the same values.
		if (mList != null && mList.size() > 0) {

			Profession tmpProfession = mList.get(0);
			title = tmpProfession.getTitle();
			company = tmpProfession.getCompany();
			department = tmpProfession.getDepartment();
			// 设置一下user的数据
			user.setCompany(company);
			user.setTitle(title);
			user.setDep(department);
		}

		String userDisplayName = user.getDisplayName();// 名字始终为用户填写

		// The rows are added through insertSorted. No department row is added, so departmentEdit
		// stays null. That is why department accesses are null-checked.
		insertSorted(
				new ProfileItem(getString(R.string.display_name), userDisplayName, false,
						typeDisplayName), infoItems);

		insertSorted(
				new ProfileItem(getString(R.string.company), company, false,
						typeCompany), infoItems);// 公司

		insertSorted(
				new ProfileItem(getString(R.string.title), title, false,
						typeTitle), infoItems);// 职位

		insertSorted(new ProfileItem(getString(R.string.tag_name), tagNames,
				false, typeTagName), infoItems);// 行业标签

		// 用于显示提示
		layoutEmptyField = (RelativeLayout) findViewById(R.id.layout_empty_field);
		tvEmptyField = (TextView) findViewById(R.id.tv_empty_field);

		// Child 0 of this container is always the avatar row, added before renderInfoItems. Both
		// renderInfoItems and saveBasicInfo skip index 0 on that basis.
		basicInfoLayout = (LinearLayout) findViewById(R.id.layout_basic_info);

		// 填入头像
		LinearLayout headPhtotItem = (LinearLayout) View.inflate(context4,
				R.layout.edit_profile_photo_item, null);
		RelativeLayout layoutHeadPhoto = (RelativeLayout) headPhtotItem
				.findViewById(R.id.layout_head_photo);

		headPhoto = (ImageView) headPhtotItem.findViewById(R.id.iv_head_photo);// 头像

		String url = user.getAvatar();
		if (FeatureFlags.logEnabled) {
			if (TextUtils.isEmpty(url)) {
				headPhoto.setImageResource(R.drawable.touxiang120);
			} else {
				ImageLoader.getInstance().displayImage(url, headPhoto, ImageOptions.avatarOptions);
			}
		} else {
			if (TextUtils.isEmpty(url)) {// 未拍过照
				headPhoto.setImageResource(R.drawable.touxiang120);
			} else {// 已有图像
				if (user.isPhotoChanged()) {
					ImageLoader.getInstance().displayImage("file://" + url, headPhoto,
							ImageOptions.avatarOptions);// 已拍过照，更新名片后，可能存本地url
				} else
					ImageLoader.getInstance().displayImage(url, headPhoto, ImageOptions.avatarOptions);
			}
		}
		layoutHeadPhoto.setOnClickListener(this);
		basicInfoLayout.addView(headPhtotItem);
		renderInfoItems(basicInfoLayout, infoItems, requestItemEdit);// 绘制姓名，公司，部门，抬头，行业标签，地区

		// Focus goes to the first empty field in the order name, company, department, title.
		// Values are trimmed, so whitespace counts as empty, and the getters must not return null
		// here.
		if (needSetFocus) {
			if (TextUtils.isEmpty(user.getDisplayName().trim())) {
				displayNameEdit.requestFocus();
			} else if (TextUtils.isEmpty(user.getCompany().trim())) {
				companyEdit.requestFocus();
			} else if (departmentEdit != null && TextUtils.isEmpty(user.getDep().trim())) {
				departmentEdit.requestFocus();
			} else if (TextUtils.isEmpty(user.getTitle().trim())) {
				titleEdit.requestFocus();
			}
		}

		// This lets onEventMainThread receive posted events. The matching unregister is in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * 从数据库load出user的行业标签
	 */
	private String loadTagNames() {
		// Queries the tags stored for userId. The list is expected to be non-null, and an empty
		// list gives an empty string.
		List<Tag> tagList = TagDao.queryTagsByUser(context4,
				userId);
		StringBuffer tagStr = new StringBuffer();

		for (int index = 0; index < tagList.size(); index++) {
			tagStr.append(tagList.get(index).tagContent).append(" ");
		}
		return tagStr.toString();
	}

	/**
	 * Rebuilds all rows after the avatar, so calling it again does not duplicate rows. Each item
	 * inflates one row, stores the item as the row's tag, applies per-label display rules and
	 * records the EditText for name, company, department or title in a field.
	 */
	private void renderInfoItems(LinearLayout container,
			ArrayList<ProfileItem> infoItems, int requestCode) {
		if (null != container && container.getChildCount() > 1) {// child[0]为头像
			container.removeViews(1, container.getChildCount() - 1);
		}

		ProfileItem proItem;
		LinearLayout layoutItem;// 模型的专有线性布局
		View convertView;// 条目视图

		for (int index = 0; index < infoItems.size(); index++) {
			proItem = infoItems.get(index);

			convertView = View
					.inflate(context4, R.layout.edit_profile_item, null);

			layoutItem = (LinearLayout) convertView
					.findViewById(R.id.layout_item);

			TextView label = (TextView) convertView
					.findViewById(R.id.tv_label);

			WithClearerEditText input = (WithClearerEditText) convertView
					.findViewById(R.id.et_content);

			ImageView clickableIcon = (ImageView) convertView
					.findViewById(R.id.iv_clickable_icon);

			TextView etContent = (TextView) convertView
					.findViewById(R.id.tv_content);

			ImageView deleteIcon = (ImageView) convertView
					.findViewById(R.id.iv_delete_icon);

			View line = convertView.findViewById(R.id.bot_line_separate);

			convertView.setTag(proItem);
			line.setVisibility(View.VISIBLE);
			// Only the last row hides its separator. The tag row below also hides its own
			// separator.
			if (index == (infoItems.size() - 1)) {// 最后一项不显示“细线”
				line.setVisibility(View.GONE);
			}

			/**
			 * 部门不显示
			 */
			if (getString(R.string.department).equals(proItem.text)) {
				input.clearHint();
				convertView.setVisibility(View.GONE);
			}

			if(proItem.text.equals(getString(R.string.title))){
				convertView.setVisibility(View.GONE);
			}

			/**
			 * 公司不显示
			 */
			if (proItem.text.equals(getString(R.string.company))) {

				companyInput = input;

				// 注册公司输入框监听
				companyInput.getEditText().setOnEditorActionListener(new DismissOnEditorAction(this));
				companyItemView = convertView;

				convertView.setVisibility(View.GONE);
			}

			// 行业,添加tag: 点击跳转的item标志
			if (proItem.text.equals(getString(R.string.tag_name))) {
				clickableIcon.setVisibility(View.VISIBLE);// 将行业定为 TextView

				etContent.setVisibility(View.VISIBLE);

				tagView = etContent;

				// The user's two industries are kept as view tags; saveBasicInfo and
				// onWindowFocusChanged read them back from here.
				tagView.setTag(R.id.first_choiced_industry, user.getFirstIndustry());
				tagView.setTag(R.id.second_choiced_industry, user.getSecondIndustry());
				tagView.setTextSize(15);
				etContent.setText(proItem.value);

				input.setVisibility(View.GONE);

				layoutItem.setTag(R.id.edit_profile_label, proItem.text);
				layoutItem.setOnClickListener(this);

				line.setVisibility(View.GONE);
			}

			/**
			 * 地区不显示
			 */
			if (proItem.text.equals(getString(R.string.area))) {

				clickableIcon.setVisibility(View.VISIBLE);// 将地区定为 TextView

				etContent.setVisibility(View.VISIBLE);

				etContent.setText(proItem.value);

				input.setVisibility(View.GONE);

				layoutItem.setTag(R.id.edit_profile_label, proItem.text);

				layoutItem.setOnClickListener(this);

				convertView.setVisibility(View.GONE);
			}

			deleteIcon.setVisibility(View.GONE);

			// 姓名限制为6个字符
			if (proItem.text.equals(getString(R.string.display_name))) {
				displayNameEdit = input.getEditText();

				InputFilter[] filters = { new InputFilter.LengthFilter(6) };
				displayNameEdit.setFilters(filters);
				displayNameEdit
						.setHint(getString(R.string.account_hint_displayname_length));
				displayNameEdit.setTextSize(15);
				displayNameEdit
						.addTextChangedListener(new InvalidCharFilterWatcher(this));
			} else if (proItem.text.equals(getString(R.string.company))) {
				companyEdit = input.getEditText();
			} else if (proItem.text.equals(getString(R.string.department))) {
				departmentEdit = input.getEditText();
			} else if (proItem.text.equals(getString(R.string.title))) {
				titleEdit = input.getEditText();
			}

			label.setText(proItem.text);
			if (getString(R.string.company).equals(proItem.text)) {
				companyLabel = label;
			}
			ScreenMetrics.getInstance(context4);

			// The value is set on the input for every row, including the tag and hidden rows.
			input.setText(proItem.value);
			container.addView(convertView);
		}

	}

	/**
	 * 从各条目收集基本信息，然后保存
	 */
	final void saveBasicInfo() {

		UiUtil.hideKeyboard(EditBasicInfoActivity.this);
		user.clearBasicInfo();

		int i;

		i = basicInfoLayout.getChildCount();
		View childView;
		String label;// 条目标签
		String input;// 输入框内容
		String etContt;

		TextView labelTV;
		WithClearerEditText inputET;

		TextView etContentTV;

		if (i > 1) {// 有编辑字段
			// 排除头像 children[0]
			for (int index = 1; index < i; index++) {
				childView = basicInfoLayout.getChildAt(index);

				labelTV = (TextView) childView.findViewById(R.id.tv_label);

				inputET = (WithClearerEditText) childView
						.findViewById(R.id.et_content);

				etContentTV = (TextView) childView
						.findViewById(R.id.tv_content);

				label = labelTV.getText().toString();

				input = inputET.getText().toString().trim();

				etContt = etContentTV.getText().toString().trim();

				// When both the input and the TextView are blank after trimming, the row is
				// skipped, so that user field keeps the cleared value from clearBasicInfo.
				if (TextUtils.isEmpty(input) && (TextUtils.isEmpty(etContt))) {// 都空
					continue;
				}
				if (label.equals(getString(R.string.display_name))) {
					user.setDisplayName(input);
				} else if (label.equals(getString(R.string.company))) {
					user.setCompany(input);
				} else if (label.equals(getString(R.string.department))) {
					user.setDep(input);
				} else if (label.equals(getString(R.string.title))) {
					user.setTitle(input);
				} else if (label.equals(getString(R.string.tag_name))) {
					Industry firstIndustry = (Industry) tagView.getTag(R.id.first_choiced_industry);
					Industry secondIndustry = (Industry) tagView.getTag(R.id.second_choiced_industry);
					user.setIndustryJson(firstIndustry, secondIndustry);
				}
			}
			Logger.verboseWithTag("test", user.toString());
		}
		user = user;
		save();

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_back:
			// Only the display name is checked for changes here. Company or title edits alone
			// close the screen without asking.
			if (hasDisplayNameChanged()) {
				showSaveDialog(new ReloadDialogListener(EditBasicInfoActivity.this));
			} else {
				UiUtil.hideKeyboard(EditBasicInfoActivity.this);
				EditBasicInfoActivity.this.finish();
			}
			break;
		case R.id.btn_save:
			saveBasicInfo(); // 保存个人基本信息
			break;
		case R.id.layout_head_photo:
			// 选择或者拍照获得
			String[] choices = new String[3];
			choices[0] = getString(R.string.takepic);// 拍照
			choices[1] = getString(R.string.localphoto);// 从相册中选取
			choices[2] = getString(R.string.cancel);// 取消
			AlertDialogBuilder headDialog = new AlertDialogBuilder(context4);
			headDialog.setTitle(getString(R.string.setphoto));
			headDialog.setItems(choices, new PhotoSourceDialogListener(this)).create().show();
			break;

		default:
			super.onClick(v);
			break;
		}

	}

	@Override
	protected final boolean isNewRecord() {
		// 比较每一项，是否有改变
		// company
		if (!(company.equals(user.getCompany()))) {
			return true;
		}
		// dep
		if (!(department.equals(user.getDep()))) {
			return true;
		}
		// title
		if (!(title.equals(user.getTitle()))) {
			return true;
		}

		return false;
	}

	/**
	 * 生成头像文件，得到图片后先预览
	 */
	void startPhotoWithPreview(Context context, int which) {
		// Does nothing when no file can be created. Otherwise the picture returns to
		// onPictureResult with requestCodePreview, sized photoWidth by photoHeight.
		photoFile = ImageFileUtil.createImageFile(context);
		if (photoFile != null) {
			startGetPic(photoFile, requestCodePreview, 1000, 2,
					photoWidth, photoHeight);
		}
	}

	/**
	 * 生成头像文件，得到图片后直接上传
	 */
	void startPhotoForUpload() {
		// Same as the preview path but with requestCodeUpload, so onPictureResult uploads or
		// applies the picture directly.
		photoFile = ImageFileUtil.createImageFile(getApplicationContext());
		if (photoFile != null) {
			startGetPic(photoFile, requestCodeUpload, requestCodeUpload, 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		// The preview activity returns the chosen path under "filepath". startGetPic is then
		// called again with both request codes, and the break falls through to
		// super.onActivityResult. If data or the path is missing, it returns without calling
		// super.
		case 1105:// 图片预览返回
			if (data != null) {
				String filePath = data.getStringExtra("filepath");
				if (filePath != null) {
					photoFile = new File(filePath);
					startGetPic(Uri.fromFile(photoFile), new int[] {
							requestCodeUpload, requestCodePreview });
					break;
				}
			}
			return;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public final void onPictureResult(int requestCode, Object obj) {
		// A null obj is ignored. Both handled cases treat obj as the picture File.
		if (obj != null) {
			switch (requestCode) {
			case requestCodeUpload:
				// With no network, a toast is shown and nothing else happens, so the avatar is not
				// changed locally either.
				if (!NetworkUtil.isNetworkAvailable(context4)) {
					ToastUtil.showToast(getApplicationContext(),
							getString(R.string.tip_network_error));
					break;
				}

				try {
					photoFile = (File) obj;
					// With the flag on, the file goes to ProfileApi and
					// BasicInfoAvatarUploadCallback handles the reply. Otherwise the picture is
					// shown at once from the local file and the user is marked as having a changed
					// photo.
					if (FeatureFlags.logEnabled) {
						// 更新头像api
						try {
							ProfileApi.uploadHeadPic(userId, photoFile,
									new BasicInfoAvatarUploadCallback(this, this, true));
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						ImageLoader.getInstance().displayImage("file://" + photoFile.getAbsolutePath(),
								headPhoto, ImageOptions.avatarOptions);

						user.doPhotochange();// 修改头像，让改标志位生效
						// The database is written only for an existing user. After storing the
						// avatar path and sync flag, MessageService is started with
						// "mobile.sync.start", RESULT_OK is set and a "refreshInfo" broadcast is
						// sent.
						if (userExists) {
							UserDao.updateAvatar(getApplicationContext(), userId,
									photoFile.getAbsolutePath());
							UserDao.updateSync(getApplicationContext(),userId,user.getSync());
							user.syncPhotoChange();
							// 启动服务, 同步头像信息
							Intent intent = new Intent(EditBasicInfoActivity.this,
									MessageService.class);
							intent.setAction("mobile.sync.start");
							startService(intent);

							setResult(RESULT_OK);
							Intent refreshIntent = new Intent();
							refreshIntent.setAction("refreshInfo");
							sendBroadcast(refreshIntent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			// Opens ImagePreview with the file path under "imageUri". Its result comes back to
			// onActivityResult as 1105, which leads on to the upload step.
			case requestCodePreview:
				photoFile = (File) obj;
				try {
					if (photoFile != null) {
						Logger.debug("mFile=" + photoFile.getAbsolutePath());

						Intent intent = new Intent(EditBasicInfoActivity.this,
								ImagePreview.class);
						intent.putExtra("imageUri",
								photoFile.getAbsolutePath());
						startActivityForResult(intent, 1105);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// The popup is built only on the first focus gain, counted by pendingCount. By then the
		// views are laid out, so companyLabel.getWidth() returns a real width.
		if(hasFocus){
			pendingCount++;
			if(pendingCount == 1){
				industryPopup = new CompanySuggestPopup(context4,
						userId, companyInput,
						companyItemView, tagView);
				industryPopup.setFocusTarget(findViewById(R.id.title_bar));
				industryPopup.adjustWidth(5, helper.px2dp(companyLabel.getWidth()), 10);

				Industry firstIndustry = (Industry) tagView.getTag(R.id.first_choiced_industry);
				Industry secondIndustry = (Industry) tagView.getTag(R.id.second_choiced_industry);

				// Joins the first and second industry names with INDUSTRY_SEPARATOR and trims the
				// result. If only the second exists, the result starts from an empty first part
				// before trimming. If neither has a name, tagView keeps the tag text set in
				// renderInfoItems.
				String fsIndustry = "";
				if (firstIndustry != null) {
					String firstIndustryName = firstIndustry.getName();
					if (!TextUtils.isEmpty(firstIndustryName)) {
						fsIndustry = firstIndustryName;
					}
				}

				String secondIndustryName = null;
				if (secondIndustry != null) {
					secondIndustryName = secondIndustry.getName();
					if (!TextUtils.isEmpty(secondIndustryName)) {
						fsIndustry += EditMyProfileActivity.INDUSTRY_SEPARATOR + secondIndustryName;
						fsIndustry = fsIndustry.trim();
					}
				}
				if (!TextUtils.isEmpty(fsIndustry)) {
					// 一级加二级行业显示不下时，只显示二级行业
					if (UiUtil.isTextOverflowing(fsIndustry, tagView)) {
						if (!TextUtils.isEmpty(secondIndustryName)) {
							tagView.setText(secondIndustryName);
						} else {
							tagView.setText(fsIndustry);
						}
					} else {
						tagView.setText(fsIndustry);
					}
				}

			}

		}

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch first closes an open popup, then dispatch continues, so the same touch still
		// reaches its target.
		if (industryPopup != null && industryPopup.isShowing()) {
			industryPopup.dismiss();
		}
		return super.dispatchTouchEvent(ev);
	}


	public void onEventMainThread(Object object) {
		// Only the "scrollToTop" event is handled. It scrolls so the company row sits just below
		// the title bar: a row at window y 600 with a 100 title bar and a 50 status bar scrolls to
		// 450. It does nothing when the row is already at or above that line.
		if ("scrollToTop".equals(object)) {
			int statusBarHeight = UiUtil.getStatusBarHeight(this);
			int location[] = new int[2];
			final int titleHeight = findViewById(R.id.title_bar).getHeight();
			companyItemView.getLocationInWindow(location);
			if (location[1] > titleHeight + statusBarHeight) {
				findViewById(R.id.edit_scrollview).scrollTo(0, location[1] - titleHeight - statusBarHeight);
			}
		}
	}

	@Override
	protected void onDestroy() {

		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Name, company and title text are written under keys for userId and committed.
		// onRestoreInstanceState reads them back and removes them.
		PrefsUtil.putString(userId, "edit_display_name", displayNameEdit.getText().toString());
		PrefsUtil.putString(userId, "edit_company", companyEdit.getText().toString());
		PrefsUtil.putString(userId, "edit_title", titleEdit.getText().toString());

		PrefsUtil.commit();
		Logger.verboseWithTag("test edit", "onPause---save to preference");

		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Logger.verboseWithTag("test edit", "onRestoreInstanceState");

		if(displayNameEdit != null) {
			displayNameEdit.setText(PrefsUtil.getString(userId, "edit_display_name", ""));
			PrefsUtil.remove(userId, "edit_display_name");
			Logger.verboseWithTag("test edit", "onRestoreInstanceState---remove: name");
		}
		if(companyEdit != null) {
			companyEdit.setText(PrefsUtil.getString(userId, "edit_company", ""));
			PrefsUtil.remove(userId, "edit_company");
			Logger.verboseWithTag("test edit", "onRestoreInstanceState---remove: company");
		}
		if(departmentEdit != null) {
			departmentEdit.setText(PrefsUtil.getString(userId, "edit_department", ""));
			PrefsUtil.remove(userId, "edit_department");
			Logger.verboseWithTag("test edit", "onRestoreInstanceState---remove: department");
		}
		if(titleEdit != null) {
			titleEdit.setText(PrefsUtil.getString(userId, "edit_title", ""));
			PrefsUtil.remove(userId, "edit_title");
			Logger.verboseWithTag("test edit", "onRestoreInstanceState---remove: title");
		}
	}

	@Override
	protected final boolean isInfoComplete() {
		String ssDisplayName = displayNameEdit.getText().toString().trim();
		return !TextUtils.isEmpty(ssDisplayName);
	}

	@Override
	public void onBackPressed() {
		// Works like the back button in onClick, but the save dialog's positive button uses
		// ReloadDialogListenerTwo.
		if (hasDisplayNameChanged()) {
			showSaveDialog(new ReloadDialogListenerTwo(EditBasicInfoActivity.this));
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The positive button runs the given listener and the negative one runs FinishDialogListener.
	 */
	private void showSaveDialog(DialogInterface.OnClickListener onClickListener) {
		new AlertDialogBuilder(this).setTitle("是否保存").setPositiveButton("是", onClickListener)
				.setNegativeButton("否", new FinishDialogListener(EditBasicInfoActivity.this))
				.show();
	}

	/**
	 * Returns false when there is no user. Otherwise it compares the trimmed input with the stored
	 * name through TextUtils.equals, which treats two nulls as equal.
	 */
	private boolean hasDisplayNameChanged() {
		if (user == null) {
			return false;
		}
		String displayName = user.getDisplayName();
		String inputDisplayName = displayNameEdit.getText().toString().trim();
		if (!TextUtils.equals(inputDisplayName, displayName)) {
			return true;
		}
		return false;
	}

	@Override
	protected final void save() {
		String ss = displayNameEdit.getText().toString();

		if (TextUtils.isEmpty(ss)) {
			ToastUtil.showToast(this, getString(R.string.profile_lack_name));
			return;
		}

		boolean flag = false;
		int stringMinLen = 2;
		int stringMaxLen = 6;
		if (!TextUtils.isEmpty(ss)) {
			String regEx = "[\u4e00-\u9fa5]";
			Pattern pat = Pattern.compile(regEx);
			Matcher mat = pat.matcher(ss);
			String rest = mat.replaceAll("");// 剔除中文字符
			if (rest.equals("")) {// 全中文
				flag = true;
			} else if (rest.matches("[a-zA-Z0-9·]+")) {// 英文数字
				flag = true;
			}
		}
		if (flag) {
			if (ss.length() < stringMinLen || ss.length() > stringMaxLen) {
				ToastUtil.showToast(this, getString(R.string.account_hint_displayname_length_tip));
				return;
			}
		} else {
			ToastUtil.showToast(this, getString(R.string.account_hint_displayname_length_tip));
			return;
		}

		// The base class save runs only after the name passes every check above.
		super.save();
	}
}
