/*
 * Abstract base fragment that shows a user's profile as a ListView, with a header for the photo,
 * name and tags, a footer for the résumé, contacts and bound social accounts, and feed rows
 * supplied by a UserListAdapter. onCreate prepares the shared lists and reads the signed-in user's
 * id. onCreateView inflates and binds every view and attaches the header, footer and adapter.
 * onActivityCreated calls the subclass's initData, decides whether the profile is the user's own,
 * then runs requestData and loads the avatar. The fill methods rebuild their containers from the
 * professions, educations, tags and user fields, and results from edit, comment and forward
 * screens come back through onActivityResult.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.adapter.UserListAdapter;
import com.pellezo.school.activity.chat.ChatImageActivity;
import com.pellezo.school.feed.FeedActionHandler;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.FeatureFlags;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.picture.PictureFragment;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.TimeFormatter;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.view.AutoViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProfileFragment extends PictureFragment implements
		View.OnClickListener {
	protected LinearLayout msgLayout;
	
	protected LinearLayout headerView;
	/** head */
	protected LinearLayout refreshLayout;
	protected RelativeLayout commonTopLayout;
	protected RelativeLayout contentLayout;
	protected RelativeLayout contentMeLayout;
	protected RelativeLayout photoLayout;
	protected TextView photoTipText;
	protected TextView titleBarName;
	protected ImageView photoImage;
	protected TextView nameText;
	protected TextView integrityText;
	protected TextView companyText;
	protected LinearLayout tagLayout;
	protected CheckBox tagExtendIcon;
	protected RelativeLayout badNetworkLayout;
	protected LinearLayout loadingLayout;
	protected View footerView;
	protected ListView listView;
	/**
	 * Set to false by the profession and education row click handlers just before they open an
	 * edit screen.
	 */
	protected boolean editPending;
	protected ImageView topArrowIcon;
	protected LinearLayout resumeLayout;
	protected LinearLayout addProfessionLayout;
	protected LinearLayout addEducationLayout;
	protected LinearLayout professionListLayout;
	protected ImageView weiboImage;
	protected ImageView renrenImage;
	protected ImageView mobileIcon;
	protected ImageView emailIcon;
	protected TextView locationText;
	protected ImageView industryIcon;
	protected View emptyView;
	/**
	 * Set in onActivityCreated, together with isOtherProfile; there, exactly one of the two
	 * becomes true.
	 */
	protected boolean isSelfProfile;
	protected boolean isOtherProfile;
	protected ImageView avatarImage;
	protected TextView profileNameText;
	protected TextView profileTagText;
	protected TextView profileCityText;
	protected TextView profileIndustryText;
	protected LinearLayout profilePhotoLayout;
	protected LinearLayout profileNameLayout;
	protected LinearLayout profileTagLayout;
	protected LinearLayout profileCityLayout;
	protected LinearLayout profileIndustryLayout;
	protected ImageView dynamicIcon;
	protected TextView dynamicNumText;
	protected TextView dynamicContentText;
	protected TextView dynamicDateText;
	protected RelativeLayout dynamicLayout;
	protected int pendingCount = 0;
	private  int unusedCounter = 0;
	/**
	 * setLoading shows the résumé block again after loading only when this is 1.
	 */
	protected int displayMode = 1;
	protected int pageNumber = 1;
	protected int totalPages = 1;
	protected boolean isDirty = false;
	protected boolean isLoaded = false;
	/**
	 * Line limit passed to every AutoViewGroup that fillTags creates.
	 */
	int tagLines = 2;
	/**
	 * Set to true when fillProfessions adds the certification hint; this class never resets it.
	 */
	private boolean certificationTipShown = false;

	protected LinearLayout educationListLayout;
	protected LinearLayout detailInfoLayout;
	protected LinearLayout mobileLayout;
	protected LinearLayout emailLayout;
	protected LinearLayout professionDescribeLayout;
	protected LinearLayout professionContainer;
	protected LinearLayout educationContainer;
	protected LinearLayout contactContainer;
	protected List<Profession> professions;
	protected List<Education> educations;
	protected List<Tag> tags;
	protected Context context;
	protected LinearLayout weiboLayout;
	protected LinearLayout renrenLayout;
	protected View gapView;
	protected TextView jobDescribeText;
	protected TextView contactMobileText;
	protected TextView contactEmailText;
	protected TextView renrenText;
	protected TextView weiboText;
	protected View jobDividerView;
	protected ImageView jobArrowIcon;
	protected ImageView cornerIcon;
	protected ImageView otherCornerIcon;
	protected View snsInfoView;
	/**
	 * fillTags replaces this on every call with a new group added to tagLayout.
	 */
	AutoViewGroup tagGroup;
	protected LayoutInflater inflater;
	protected ScreenMetrics densityUtil;
	protected List<BaseUser> users;
	protected UserListAdapter adapter;
	protected List<Feed> feeds;
	protected String userId;
	protected Intent intent, editIntent, jumpIntent;
	/** The signed-in user's id; userId is the id of the profile shown. */
	protected String currentUserId;
	protected BaseUser user;
	/**
	 * loadAvatar only reads this field, as one condition for its repeat-load branch; that method's
	 * local variable of the same name holds the user's avatar instead.
	 */
	protected String avatarUrl;
	/**
	 * False until loadAvatar first reaches its final branch; after that, loadAvatar uses the
	 * round-avatar options.
	 */
	protected boolean avatarLoaded;
	protected LinearLayout headerContainer;

	protected RelativeLayout titleBarLayout;
	protected LinearLayout toastLayout;
	protected TextView toastText;
	protected TextView topTitleText; 
	protected ImageView settingsButton;
	protected ImageView chatButton;
	
	protected LinearLayout messageLayout;
	protected LinearLayout attentionLayout;
	protected TextView messageText;
	protected TextView attentionText;
	protected ImageView attentionButton;
	/**
	 * Starts true; markNeedRefresh sets it again, but only for another user's profile.
	 */
	protected boolean needRefresh = true;
	/**
	 * Gates the edit arrows and edit click handlers on profession and education rows, together
	 * with user type "1".
	 */
	protected boolean editable = true;

	/**
	 * Builds the data holders before any view exists, because onCreateView hands the adapter to
	 * the list and the fill methods iterate these lists.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is kept for the inflater, the profession, education and tag item
		// views and the hint TextView built later.
		context = getActivity().getApplicationContext();
		inflater = LayoutInflater.from(context);
		professions = new ArrayList<Profession>();
		educations = new ArrayList<Education>();
		// An empty string is used when no id is stored, so the comparison in onActivityCreated
		// still has a non-null value on this side.
		currentUserId = PrefsUtil.getString("userId", "");
		tags = new ArrayList<Tag>();
		// The adapter is created once here, so it survives view re-creation and onActivityResult
		// can notify it about changed feed counts.
		adapter = new UserListAdapter(getActivity(), new FeedActionHandler(this,
				currentUserId), true);
		feeds = new ArrayList<Feed>();
		densityUtil = ScreenMetrics.getInstance(context);
	}

	/**
	 * Inflates the base layout, builds the list header and footer from their own layouts, binds
	 * every field, and wires clicks to this fragment's onClick. The header and footer are attached
	 * before setAdapter. ListView has long required this ordering for header views on older
	 * platform versions.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup v = (ViewGroup) inflater
				.inflate(R.layout.profile_new_baseui, null);
		noDataText = (TextView) v.findViewById(R.id.tv_nodata);
		listView = (ListView)v.findViewById(R.id.lv);
		
		msgLayout = (LinearLayout) v.findViewById(R.id.profile_msg_ll);
		
		
		// The header is inflated with no parent, so its root layout params are not applied until
		// the ListView adds it.
		headerView = (LinearLayout) inflater.inflate(R.layout.fragment_other_top, null);
		locationText = (TextView) headerView.findViewById(R.id.ll_iv_locat);
		industryIcon = (ImageView) headerView.findViewById(R.id.profile_iv_industry);

		// Measuring with UNSPECIFIED specs of size 0 gives the header a measured size before the
		// first layout pass. Code that reads its measured height can then use it early.
		int w_view = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h_view = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		headerView.measure(w_view, h_view);
		
		listView.addHeaderView(headerView);
		listView.setDivider(null);
		
		refreshLayout = (LinearLayout) headerView.findViewById(R.id.ll_refresh);
		commonTopLayout = (RelativeLayout) headerView.findViewById(R.id.layout_common_top);
		headerContainer =  (LinearLayout) v.findViewById(R.id.ll_titlebar_background);
		//toast
		toastLayout =  (LinearLayout) v.findViewById(R.id.ll_toast);
		toastText = (TextView) v.findViewById(R.id.tv_toast);
		//titlebar
		titleBarLayout = (RelativeLayout)v.findViewById(R.id.layout_titleBar);
		titleBarName = (TextView) v.findViewById(R.id.title_bar_name);
		topTitleText = (TextView) v.findViewById(R.id.top_title);
		settingsButton = (ImageView) v.findViewById(R.id.btnSettings);
		chatButton = (ImageView) v.findViewById(R.id.btnChat);
		chatButton.setOnClickListener(this);
		messageLayout = (LinearLayout) v.findViewById(R.id.tx_message_ll);
		messageText = (TextView) v.findViewById(R.id.tx_message);
		messageLayout.setOnClickListener(this);
		attentionLayout = (LinearLayout) v.findViewById(R.id.tx_attention_ll);
		attentionText = (TextView) v.findViewById(R.id.tx_attention);
		attentionButton = (ImageView) v.findViewById(R.id.attention_button);
		attentionLayout.setOnClickListener(this);
		
		/** Head */
		photoLayout = (RelativeLayout) headerView.findViewById(R.id.layout_photo);
		photoTipText = (TextView) headerView.findViewById(R.id.profile_photo_tip);
		photoImage = (ImageView) headerView.findViewById(R.id.iv_photo);
		photoImage.setOnClickListener(this);
		nameText = (TextView) headerView.findViewById(R.id.tvName);
		integrityText = (TextView) headerView.findViewById(R.id.tv_integrity);
		otherCornerIcon = (ImageView) headerView.findViewById(R.id.profile_other_corner_icon);
		companyText = (TextView) headerView.findViewById(R.id.tvCompany);
		companyText.setSingleLine();
		tagLayout = (LinearLayout) headerView.findViewById(R.id.tag_layout);
		tagExtendIcon = (CheckBox) headerView.findViewById(R.id.tag_extend_icon);
		// Both rotations pivot on the view's centre and last 100 ms. setFillAfter keeps the final
		// angle, so the arrow stays turned at 180 degrees, or back at 0, once the animation ends.
		RotateAnimation fromDownToUpAnim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		fromDownToUpAnim.setDuration(100);
		fromDownToUpAnim.setFillAfter(true);
		RotateAnimation fromUpToDownAnim = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		fromUpToDownAnim.setDuration(100);
		fromUpToDownAnim.setFillAfter(true);
		// The listener receives this fragment and both animations, one for each checked state of
		// the tag expander.
		tagExtendIcon.setOnCheckedChangeListener(new AnimatedCheckListener(this, fromDownToUpAnim, fromUpToDownAnim));
		topArrowIcon = (ImageView) headerView.findViewById(R.id.iv_arrow_right);
		

		contentLayout = (RelativeLayout) headerView.findViewById(R.id.layout_content);
		contentMeLayout = (RelativeLayout) headerView.findViewById(R.id.layout_content_me);
		avatarImage = (ImageView) headerView.findViewById(R.id.profile_photo_iv);
		profileNameText = (TextView) headerView.findViewById(R.id.profile_name_tx);
		profileTagText = (TextView) headerView.findViewById(R.id.profile_tag_tx);
		profileCityText = (TextView) headerView.findViewById(R.id.profile_city_tx);
		cornerIcon = (ImageView) headerView.findViewById(R.id.profile_corner_icon);
		profileIndustryText = (TextView) headerView.findViewById(R.id.profile_industry_tx);
		profilePhotoLayout = (LinearLayout) headerView.findViewById(R.id.profile_photo_ll);
		profileNameLayout = (LinearLayout) headerView.findViewById(R.id.profile_name_ll);
		profileTagLayout = (LinearLayout) headerView.findViewById(R.id.profile_tag_ll);
		profileCityLayout = (LinearLayout) headerView.findViewById(R.id.profile_city_ll);
		profileIndustryLayout = (LinearLayout) headerView.findViewById(R.id.profile_industry_ll);
		profilePhotoLayout.setOnClickListener(this);
		profileNameLayout.setOnClickListener(this);
		profileTagLayout.setOnClickListener(this);
		profileCityLayout.setOnClickListener(this);
		profileIndustryLayout.setOnClickListener(this);
		
		badNetworkLayout = (RelativeLayout) headerView.findViewById(R.id.layout_bad_network);
		footerView = inflater.inflate(R.layout.profile_footer, null);
		dynamicLayout = (RelativeLayout) footerView.findViewById(R.id.list_dynamic);
		dynamicNumText = (TextView) footerView.findViewById(R.id.tv_dynamic_num);
		dynamicIcon = (ImageView) footerView.findViewById(R.id.iv_dynamic);
		dynamicContentText = (TextView) footerView.findViewById(R.id.dynamic_content_tv);
		dynamicDateText = (TextView) footerView.findViewById(R.id.tv_dynamic_date);
		emptyView = footerView.findViewById(R.id.empty);

		/** 简历 */
		resumeLayout = (LinearLayout)footerView.findViewById(R.id.layout_Resume);
		addProfessionLayout = (LinearLayout) footerView.findViewById(R.id.add_more_profession);
		addEducationLayout = (LinearLayout) footerView.findViewById(R.id.add_more_education);
		professionListLayout = (LinearLayout) footerView.findViewById(R.id.list_profession);
		educationListLayout = (LinearLayout) footerView.findViewById(R.id.list_education);
		detailInfoLayout = (LinearLayout) footerView.findViewById(R.id.layout_detail_info);
		mobileLayout = (LinearLayout) footerView.findViewById(R.id.mobile_layout);
		emailLayout = (LinearLayout) footerView.findViewById(R.id.email_layout);
		professionDescribeLayout = (LinearLayout) footerView.findViewById(R.id.profession_describe);
		jobDescribeText = (TextView) footerView.findViewById(R.id.tvJobdescribe);
		jobDividerView = footerView.findViewById(R.id.v_jb_descrip_line);
		jobArrowIcon = (ImageView) footerView.findViewById(R.id.iv_arrow_right);
		professionContainer = (LinearLayout) footerView.findViewById(R.id.profession_layout_container);
		contactContainer = (LinearLayout) footerView.findViewById(R.id.contact_view_container);
		educationContainer = (LinearLayout) footerView.findViewById(R.id.education_view_container);
		loadingLayout = (LinearLayout) footerView.findViewById(R.id.loadinglayout);
		snsInfoView = footerView.findViewById(R.id.layout_SNS_info);
		gapView = footerView.findViewById(R.id.v_gap_1);
		weiboLayout = (LinearLayout) footerView.findViewById(R.id.weibo_layout);
		renrenLayout = (LinearLayout) footerView.findViewById(R.id.renren_layout);
		contactMobileText = (TextView) footerView.findViewById(R.id.contact_mobile);
		contactEmailText = (TextView) footerView.findViewById(R.id.contact_email);
		renrenText = (TextView) footerView.findViewById(R.id.tv_renren);
		weiboText = (TextView) footerView.findViewById(R.id.tv_weibo);
		weiboImage = (ImageView) footerView.findViewById(R.id.weibo_image);
		renrenImage = (ImageView) footerView.findViewById(R.id.renren_image);
		mobileIcon = (ImageView) footerView.findViewById(R.id.iv_contact_mobile);
		emailIcon = (ImageView) footerView.findViewById(R.id.iv_contact_email);
		// Every footer field is bound before this line, so initFooterViews, called next, can use
		// any of them.
		listView.addFooterView(footerView);
		// Subclass hook that runs after the footer is attached and before the adapter and list
		// listeners are set.
		initFooterViews();
		
		/** Event */
		dynamicLayout.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		chatButton.setOnClickListener(this);
		contentLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		renrenLayout.setOnClickListener(this);
		professionDescribeLayout.setOnClickListener(this);
		detailInfoLayout.setOnClickListener(this);
		mobileLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		// consumes clicks on the title bar so they do not reach the views below
		titleBarLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
			}
		});
		
		// The adapter is set only after addHeaderView and addFooterView, so the list wraps it with
		// the header and footer.
		listView.setAdapter(adapter);
		// Item clicks, scrolling and touches go to helper listeners that each receive this
		// fragment.
		listView.setOnItemClickListener(new ProfileListItemClickListener(this, this));
		listView.setOnScrollListener(new BaseProfileScrollListener(this));
		listView.setOnTouchListener(new PullToRefreshTouchListener(this));
		
		// Removes and re-adds the footer that was just added, so it ends up attached exactly once.
		refreshFooter();
		return v;
	}
	
	/**
	 * Trims both strings, cuts each to its first 20 characters plus "...", and joins them with " |
	 * " only when both are non-empty. Null is treated as empty. Example: " Engineer " and "Acme"
	 * give "Engineer | Acme"; null and "Acme" give "Acme"; two nulls give "".
	 */
	protected static String joinLimited(String s1, String s2) {
		if (null == s2) {
			s2 = "";
		}
		
		if (null == s1) {
			s1 = "";
		}
		
		s1 = s1.trim();
		s2 = s2.trim();
		
		// A 25-character s1 becomes its first 20 characters followed by "...", 23 characters in
		// all.
		if (s1.length() > 20) {
			s1 = s1.substring(0, 20) + "...";
		}
		
		if (s2.length() > 20) {
			s2 = s2.substring(0, 20) + "...";
		}
		
		if(!TextUtils.isEmpty(s1) && !TextUtils.isEmpty(s2)) { // needs a separator
			return s1 + " | " + s2;
		} else { // s1 or s2 is empty
			return s1 + s2;
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Order matters here: initData must set userId and user before refreshProfile, because
	 * refreshProfile dereferences user directly.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initData();
		
		// TextUtils.equals treats two nulls as equal, so a null userId counts as the user's own
		// profile only when currentUserId is also null. Since onCreate defaults currentUserId to
		// an empty string, that never happens here.
		if (!TextUtils.equals(userId, currentUserId)) {
			isOtherProfile = true;
		} else {
			isSelfProfile = true;
		}
		// The request and the avatar load run even when the network check below fails; the offline
		// toast is only added on top.
		refreshProfile();

		// The toast uses the application instance, so it does not depend on this fragment's
		// activity context.
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtil.postToast(JwApplication.getInstance(), JwApplication.getInstance().getString(R.string.tip_network_error), 0);
		}
	}

	/**
	 * Subclass hook, called once from onActivityCreated before the self/other decision; userId and
	 * user must be ready when it returns.
	 */
	protected abstract void initData();

	/**
	 * Calls requestData and then loadAvatar, logging user in between; user must be non-null when
	 * this runs.
	 */
	protected final void refreshProfile() {
		requestData();
		Logger.verboseWithTag("profile", user.toString());
		loadAvatar();
	}

	/**
	 * Same as refreshProfile, but it also hides the bad-network panel afterwards, so a retry
	 * clears the error view.
	 */
	protected final void reloadProfile() {
		refreshProfile();
		badNetworkLayout.setVisibility(View.GONE);
	}

	/**
	 * Subclass hook that starts the data request for the shown profile.
	 */
	protected abstract void requestData();

	/**
	 * Shows the avatar in both photoImage and avatarImage. The first load uses avatarOptions; once
	 * avatarLoaded is true and either avatarUrl or the user's avatar is non-empty, later loads use
	 * roundAvatarOptions. Example: the first call sets avatarLoaded, and a second call with a
	 * non-empty user avatar takes the round path and returns early.
	 */
	protected final void loadAvatar() {
		// This local holds the user's avatar and is used only for the local-file branch;
		// this.avatarUrl below refers to the field.
		String avatarUrl = user.getAvatar();

		// When logging is on, the photo-changed check is skipped: a repeat load goes straight to
		// the round display, and a first load logs and falls through to the final branch.
		if (FeatureFlags.logEnabled) {
			if (avatarLoaded && !TextUtils.isEmpty(this.avatarUrl) || 
				avatarLoaded && !TextUtils.isEmpty(user.getAvatar())) {
				Logger.debugWithTag("test head", "second load head");
				ImageLoader.getInstance().displayImage(
						user.getAvatar(), 
						photoImage,
						ImageOptions.roundAvatarOptions);
				ImageLoader.getInstance().displayImage(
						user.getAvatar(), 
						avatarImage,
						ImageOptions.roundAvatarOptions);
				return;
			} else {
				Logger.debugWithTag("test head", "first load head");
				Logger.debugWithTag("test head", user.getAvatar());
			}
		} else {
			// normal mode
			if (user.isPhotoChanged()) {
				// use picture from local storage
				ImageLoader.getInstance().displayImage(
						"file://" + avatarUrl,
						photoImage,
						ImageOptions.avatarOptions);
				ImageLoader.getInstance().displayImage(
						"file://" + avatarUrl,
						avatarImage,
						ImageOptions.avatarOptions);
				// Returns without setting avatarLoaded, so a local-file load does not switch later
				// loads to the round options.
				return;
			} else { 
				// use picture from server
				if (avatarLoaded && !TextUtils.isEmpty(this.avatarUrl) || 
				    avatarLoaded && !TextUtils.isEmpty(user.getAvatar())) {
					ImageLoader.getInstance().displayImage(
							user.getAvatar(), 
							photoImage,
							ImageOptions.roundAvatarOptions);
					ImageLoader.getInstance().displayImage(
							user.getAvatar(), 
							avatarImage,
							ImageOptions.roundAvatarOptions);
					// Repeat load of the server image with round options; avatarLoaded is already
					// true on this path.
					return;
				}
			}
		}
		
		// Reached on the first load, or when both URL checks are empty. It is the only branch that
		// sets avatarLoaded.
		ImageLoader.getInstance().displayImage(
				user.getAvatar(), 
				photoImage,
				ImageOptions.avatarOptions);
		ImageLoader.getInstance().displayImage(
				user.getAvatar(), 
				avatarImage,
				ImageOptions.avatarOptions);
		avatarLoaded = true;
	}
	
	/**
	 * Removing first keeps the list from holding the footer twice when this is called again after
	 * it is already attached.
	 */
	private void refreshFooter() {
		listView.removeFooterView(footerView);
		listView.addFooterView(footerView);
	}

	/**
	 * Hides the same panel that reloadProfile hides, without starting a reload.
	 */
	protected final void hideBadNetwork() {
		badNetworkLayout.setVisibility(View.GONE);
	}

	/**
	 * The cast assumes the host activity is a BaseActivity; any other host would throw
	 * ClassCastException here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		((BaseActivity) getActivity()).hideKeyboard();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPictureResult(int requestCode, Object data) {

	}

	/**
	 * Only the header photo is handled here; every other registered view reaches default and does
	 * nothing at this level.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_photo:
			String path = user.getAvatar();
			if (!TextUtils.isEmpty(path)) {
				Intent intent = new Intent(getActivity(), ChatImageActivity.class);
				intent.putExtra("type", "receive");
				intent.putExtra("path", path);

				// A negative request code makes startActivityForResult behave like startActivity,
				// so no result comes back for this viewer.
				startActivityForResult(intent, -1);
			}
			break;

		default:
			break;
		}
	}

	// 填充个人信息界面职位信息列表
	protected final void fillProfessions() {
		// The container is cleared on every call. For user type "1" with no professions, the
		// certification hint is added after the clear, so it is never stacked on repeat calls.
		professionContainer.removeAllViews();
		// The container is cleared first. For a user of type "1" with no professions, a gray
		// certification hint is added instead of rows. If professions is empty, the loop below
		// adds nothing after the hint.
		if ((professions == null || professions.size() == 0) && "1".equals(user.getUserType())) {
			TextView tv = new TextView(context);
			tv.setText(getResources().getString(R.string.certification_v_hint));
			tv.setTextColor(getResources().getColor(R.color.font_gray));
			professionContainer.addView(tv);
			certificationTipShown = true;
		}
		// Inflates one row per profession, in list order, and appends each one to
		// professionContainer.
		for (int i = 0; i < professions.size(); i++) {
			final Profession profession = professions.get(i);
			View view = View.inflate(context, R.layout.profession_item, null);
			LinearLayout mainLayout = (LinearLayout) view
					.findViewById(R.id.main_profession_layout);
			
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView companyText = (TextView) view.findViewById(R.id.tv_company);
			TextView timeText = (TextView) view.findViewById(R.id.tv_time);
			TextView describeText = (TextView) view
					.findViewById(R.id.tv_job_describe);
			View dividerView = view
					.findViewById(R.id.top_transparent_divider);
			dividerView.setVisibility(View.VISIBLE);
			TextView completeText = (TextView) view
					.findViewById(R.id.tv_job_perfect_tip);
			// The first row hides its top divider, so only the gaps between rows show a divider.
			if (i == 0) {
				dividerView.setVisibility(View.GONE);
			}
			boolean companyEmpty = false;
			boolean timeEmpty = false;
			boolean titleEmpty = false;
			if (TextUtils.isEmpty(profession.getCompany())) {
				companyEmpty = false;
			} else {
				companyEmpty = true;
			}
			if (TextUtils.isEmpty(profession.getStartTimeStr())) {
				timeEmpty = false;
			} else {
				timeEmpty = true;
			}
			if (TextUtils.isEmpty(profession.getTitle())) {
				titleEmpty = false;
			} else {
				titleEmpty = true;
			}
			// Each flag is true when its field has text, so for user type "1" the completion tip
			// shows when any of company, start time or title is blank.
			if ("1".equals(user.getUserType()) 
					&& (!companyEmpty || !timeEmpty || !titleEmpty)) {
				completeText.setVisibility(View.VISIBLE);
			}
			
			if (i == 0) {
				dividerView.setVisibility(View.GONE);
			}
			// Rows are editable only for user type "1" with editable set; otherwise the row is
			// disabled and its arrow is made invisible, so it keeps its space.
			if ("1".equals(user.getUserType()) && editable) {
				View arrowView = view
						.findViewById(R.id.iv_arrow_right);
				arrowView.setVisibility(View.VISIBLE);
				mainLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击跳转到编辑职位活动

						editPending = false;
						Intent professionIntent = new Intent();
						professionIntent.setClass(context, EditProfessionActivity.class);
						professionIntent.putExtra("professionId", profession.getProfessionId());
						// Opens the editor with request code 1004 and the profession's id. The
						// result reaches onActivityResult and, when it carries extras, falls
						// through to refreshFooter.
						startActivityForResult(professionIntent, 1004);
					}
				});
			} else {
				mainLayout.setOnClickListener(null);
				mainLayout.setEnabled(false);
				View arrowView = view.findViewById(R.id.iv_arrow_right);
				arrowView.setVisibility(View.INVISIBLE);
			}
			titleText.setText(profession.getTitle());
			if (!TextUtils.isEmpty(profession.getCompany())) {
				// Company and department are joined with three spaces, for example "Acme   Sales".
				// With no company, only the department is shown, and with neither the line is
				// hidden.
				companyText.setText(profession.getCompany() + "   " + profession.getDepartment());
				companyText.setVisibility(View.VISIBLE);
			} else {
				if (!TextUtils.isEmpty(profession.getDepartment())) {
					companyText.setVisibility(View.VISIBLE);
					companyText.setText(profession.getDepartment());
				} else {
					companyText.setVisibility(View.GONE);
				}
			}
			String startTime = profession.getStartTimeStr();
			String endTime = profession.getEndTimeStr();
			// TimeFormatter builds the range from the start and end strings; an empty result hides
			// the time line.
			String timeStr = TimeFormatter.joinDateRange(startTime, endTime);
			if (!TextUtils.isEmpty(timeStr)) {
				timeText.setText(timeStr);
			} else {
				timeText.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(profession.getWorkDesc())) {
				describeText.setVisibility(View.VISIBLE);
				describeText.setText(profession.getWorkDesc());
			} else {
				describeText.setVisibility(View.GONE);
			}
			professionContainer.addView(view);
		}
	}

	/**
	 * Rebuilds the tag area and then resets and refills the social-account rows. The account part
	 * runs whether or not tags is null.
	 */
	@SuppressWarnings("deprecation")
	protected void fillTags() {
		tagLayout.removeAllViews();
		// A null list hides the tag area; otherwise it is visible only when at least one tag
		// exists.
		if (tags != null) {
			if(tags.size() > 0 ) {
				tagLayout.setVisibility(View.VISIBLE);
			}else {
				tagLayout.setVisibility(View.GONE);
			}
			int dip5 = (int) ScreenMetrics.dipToPx(getActivity(), 5);
			List<View> dataList = new ArrayList<View>();
			for (Tag tag : tags) {
				View view = View.inflate(context, R.layout.school_profile_tag_item, null);
				TextView tv_tag = (TextView) view.findViewById(R.id.tv_tag);
				tv_tag.setText(tag.tagContent);
				tv_tag.setBackgroundResource(R.drawable.bieren_biaoqian);
				int PaddingL = (int) ScreenMetrics.dipToPx(getActivity(), 15);
				int PaddingT = (int) ScreenMetrics.dipToPx(getActivity(), 5);
				tv_tag.setPadding(PaddingL, PaddingT, PaddingL, PaddingT);
				// 得到实际高度，以手工固定
				int w_container = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h_container = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				// Each tag view is measured with UNSPECIFIED specs before it is added, so the
				// AutoViewGroup can read its size while placing it.
				view.measure(w_container, h_container);
				dataList.add(view);
			}
			
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A new group is created on every call, so earlier tags are not kept; removeAllViews
			// above already dropped the old group.
			tagGroup = new AutoViewGroup(context, tagLines);
			tagLayout.addView(tagGroup, params);
			for (int i = 0; i < dataList.size(); i++) {
				View tempView = dataList.get(i);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0, 0);
				tagGroup.addView(tempView, layoutParams);
			}
							
			Handler updateViewHandler = new Handler();
			// The update runnable is posted 100 ms later on a Handler for the current thread,
			// after the new tag views have had a chance to lay out.
			updateViewHandler.postDelayed(new ProfileUpdateRunnable(this), 100); 
		} else {
			tagLayout.setVisibility(View.GONE);
		}
		// Both social rows are first reset to empty text and their unbound icons, so an account
		// that is no longer bound does not keep showing a nickname.
		weiboText.setText("");
		renrenText.setText("");
		weiboImage.setImageDrawable(getResources().getDrawable(R.drawable.jwwosina));
		renrenImage.setImageDrawable(getResources().getDrawable(R.drawable.jwworen));
		// With no bindings, the rows keep the reset state and the method ends; layouts that are
		// already visible are not hidden here.
		if (user.accountBinds() == null || user.accountBinds().size() <= 0) {
			return;
		}
		for (int i = 0; i < user.accountBinds().size(); i++) {
			// thirdId "1" fills the Weibo row and "2" fills the Renren row; any other id is
			// skipped. A later binding with the same id overwrites an earlier one.
			if (user.accountBinds().get(i).thirdId.equals("1")) {
				weiboText.setText(user.accountBinds().get(i).nickName);
				weiboImage.setImageDrawable(getResources().getDrawable(R.drawable.jwwosina_));
				weiboLayout.setVisibility(View.VISIBLE);
			} else if (user.accountBinds().get(i).thirdId.equals("2")) {
				renrenText.setText(user.accountBinds().get(i).nickName);
				renrenImage.setImageDrawable(getResources().getDrawable(R.drawable.jwworen_));
				renrenLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Rebuilds the education rows in list order. When there are three or more entries, the
	 * add-education row is hidden; it is not shown again here for fewer entries.
	 */
	protected final void fillEducations() {
		// The container is cleared on every call.
		educationContainer.removeAllViews();
		if (educations != null && educations.size() >= 3) {
			addEducationLayout.setVisibility(View.GONE);
		}
		for (int i = 0; i < educations.size(); i++) {
			final Education education = educations.get(i);
			View view = View.inflate(context, R.layout.education_item, null);
			RelativeLayout educationInnerLayout = (RelativeLayout) view.findViewById(R.id.layout_inner);
			TextView schoolText = (TextView) view.findViewById(R.id.tvSchool);
			TextView collegeText = (TextView) view.findViewById(R.id.tvMajor);
			TextView timeText = (TextView) view.findViewById(R.id.tvTime);
			TextView describeText = (TextView) view.findViewById(R.id.tv_job_describe);
			TextView completeText = (TextView) view.findViewById(R.id.tv_job_perfect_tip);
			ImageView arrowView = (ImageView) view.findViewById(R.id.iv_arrow_clickalbe);
			View dividerView = view.findViewById(R.id.top_transparent_divider);
			dividerView.setVisibility(View.VISIBLE);
			if (i == 0) {
				dividerView.setVisibility(View.GONE);
			}
			boolean companyEmpty = false;
			boolean timeEmpty = false;
			boolean titleEmpty = false;
			if (TextUtils.isEmpty(education.getSchool())) {
				companyEmpty = false;
			} else {
				companyEmpty = true;
			}
			if (TextUtils.isEmpty(education.getStartTime())) {
				timeEmpty = false;
			} else {
				timeEmpty = true;
			}
			if (TextUtils.isEmpty(education.getDegree())) {
				titleEmpty = false;
			} else {
				titleEmpty = true;
			}
			// Each flag is true when its field has text, so for user type "1" the completion tip
			// shows unless school, start time and degree are all filled.
			if ("1".equals(user.getUserType()) && !(companyEmpty && timeEmpty && titleEmpty)) {
				completeText.setVisibility(View.VISIBLE);
			}
			if ("1".equals(user.getUserType()) && editable) {
				arrowView.setVisibility(View.VISIBLE);
				educationInnerLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 点击跳转到编辑教育经历
						editPending = false;
						Intent eduIntent = new Intent(context, EditEducationActivity.class);
						eduIntent.putExtra("isAdd", false);
						Bundle eduBundle = new Bundle();
						eduBundle.putSerializable("extras", education);
						eduIntent.putExtras(eduBundle);
						// Opens the editor with request code 1005, isAdd false and the Education
						// object as the serializable "extras" entry.
						startActivityForResult(eduIntent, 1005);
					}
				});
			} else {
				arrowView.setVisibility(View.GONE);
				educationInnerLayout.setOnClickListener(null);
				educationInnerLayout.setEnabled(false);
			}
			schoolText.setText(education.getSchool());
			// With no college, only the degree is shown; otherwise college and degree are joined
			// with three spaces.
			if (education.getCollege() == null || "".equals(education.getCollege())) {
				collegeText.setText(education.getDegree());
			} else {
				collegeText.setText(education.getCollege() + "   " + education.getDegree());
			}

			String startTime = education.getStartTime();
			String endTime = education.getEndTime();
			// Both ends must be present: "2010" and "2014" give "2010-2014", while a missing end
			// gives "" and hides the time line.
			String timeStr = (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
					? "" : startTime + "-" + endTime;
			if (!TextUtils.isEmpty(timeStr)) {
				timeText.setText(timeStr);
			} else {
				timeText.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(education.getOtherDesc())) {
				describeText.setVisibility(View.VISIBLE);
				describeText.setText(education.getOtherDesc());
			} else {
				describeText.setVisibility(View.GONE);
			}
			educationContainer.addView(view);
		}
	}

	/**
	 * Shows the mobile number and email with the filled icons when present. When absent, it clears
	 * the text and uses the plain icons, so stale values never remain.
	 */
	protected void fillContacts() {
		if (!TextUtils.isEmpty(user.getMobile())) {
			contactMobileText.setText(user.getMobile());
			mobileIcon.setImageResource(R.drawable.jwwodianhua_);
		}else {
			contactMobileText.setText("");
			mobileIcon.setImageResource(R.drawable.jwwodianhua);
		}
		if (!TextUtils.isEmpty(user.getEmail())) {
			contactEmailText.setText(user.getEmail());
			emailIcon.setImageResource(R.drawable.jwwoyoujian_);
		}else {
			contactEmailText.setText("");
			emailIcon.setImageResource(R.drawable.jwwoyoujian);
		}
	}

	/**
	 * Only another user's profile is flagged; for the user's own profile, needRefresh is left
	 * unchanged.
	 */
	protected final void markNeedRefresh() {
		if (isOtherProfile) {
			needRefresh = true;
		}
	}

	/**
	 * Handles two feed-count updates, then refreshes the footer for any other result that carries
	 * extras.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with no Intent or no extras returns here, so refreshFooter is skipped as well.
		if (data == null || data.getExtras() == null) {
			return;
		}
		// Request 2002 updates the comment count of the feed whose id matches "feedid" and redraws
		// the list; only the first match is updated.
		if (requestCode == 2002 && resultCode == Activity.RESULT_OK && feeds != null) {
			String feedId = data.getStringExtra("feedid");
			for (Feed feed : feeds) {
				if (feed.getFeedId().equals(feedId)) {
					// If "commentTotal" is absent, the default is the current count, so the value
					// stays unchanged.
					feed.getEntity().setCommentnum(data.getIntExtra("commentTotal", feed.getEntity().getCommentnum()));
					adapter.notifyDataSetChanged();
					break;
				}
			}
			return;
		}

		// Request 2001 does the same for the forward count, using "forwardTotal".
		if (requestCode == 2001 && resultCode == Activity.RESULT_OK && feeds != null) {
			String feedId = data.getStringExtra("feedid");
			for (Feed feed : feeds) {
				if (feed.getFeedId().equals(feedId)) {
					feed.getEntity().setFwnum(data.getIntExtra("forwardTotal", feed.getEntity().getFwnum()));
					adapter.notifyDataSetChanged();
					break;
				}
			}
			return;
		}

		// Reached for any other request code, or for 2001 or 2002 without RESULT_OK; the footer is
		// detached and re-attached.
		refreshFooter();
	}
	
	/**
	 * Swaps the résumé block and the loading indicator; the loading indicator is always hidden
	 * once loading ends.
	 */
	public final void setLoading(boolean isLoading) {
		if (isLoading) {
			resumeLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			// Outside mode 1, the résumé stays hidden after loading.
			if (displayMode == 1) {
				resumeLayout.setVisibility(View.VISIBLE);
			}
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Subclass hook called once from onCreateView, after all footer fields are bound.
	 */
	protected abstract void initFooterViews();

	/**
	 * Bound in onCreateView from the tv_nodata view of the base layout.
	 */
	TextView noDataText;
}
