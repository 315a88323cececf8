/*
 * Shows another user's profile in read-only form. initData reads the target user and id from the
 * launching intent, requestData merges that with the locally cached follow state and fills the
 * header, education and work text before asking for the first timeline item, and onStart reloads
 * the full profile when needRefresh is set. The follow state in user.getFollowType() drives the
 * follow button, whether contacts are visible, and which follow or unfollow request a click sends.
 * The title-bar popup offers a confirmed report. Leaving by back or the title button returns the
 * follow state to the caller with result code 15.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.http.client.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.ApiClient;
import com.pellezo.net.FeedApi;
import com.pellezo.net.FriendApi;
import com.pellezo.net.ProfileApi;
import com.pellezo.school.R;
import com.pellezo.school.activity.chat.ChatActivity;
import com.pellezo.school.activity.chat.ChatImageActivity;
import com.pellezo.school.activity.feed.MyFeedActivity;
import com.pellezo.school.activity.friends.FollowRequestCallback;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.db.FollowCacheDao;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedEntity;
import com.pellezo.school.model.entity.ImageEntity;
import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.model.response.ProfileFeedListResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;

import java.util.List;

public class OtherPeopleProfileFragment extends BaseProfileFragment {

    /**
     * Read from the "serialNo" intent extra in initData and passed on to
     * ProfileApi.getOtherProfile; stays null when the extra is absent.
     */
    protected String serialNo = null;
    /**
     * Taken from the "statistics" intent extra (default 0) and forwarded unchanged to
     * ChatActivity.
     */
    protected int statistics = 0;

    /**
     * Built in initFooterViews and shown by the settings button, so initFooterViews must have run
     * before that button can be clicked.
     */
    PopupWindow popupWindow;


    /**
     * When true, finishWithResult also returns the user's avatar, name, title, company and
     * department to the caller.
     */
    private boolean fromConnections = false;

    protected boolean enabled = true;

    /**
     * Created in initData and used by the follow request in onClick, so initData must have run
     * before the follow button is pressed.
     */
    protected FollowRequestCallback<UserInfoResponse> followCallback;

    /**
     * createDialog matches this id to build the cancel-follow confirmation.
     */
    private final int cancelFollowDialogId = 10000;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before delegating, so anything the base class reads during view creation already
        // sees this as someone else's profile.
        isOtherProfile = true;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected final void initFooterViews() {
        // The settings button becomes the "more" button that opens the popup, and the chat button
        // is reused as a back arrow.
        settingsButton.setVisibility(View.VISIBLE);
        settingsButton.setImageResource(R.drawable.title_more_);
        chatButton.setImageResource(R.drawable.title_back_white);

        // The recent-activity card stays hidden until fillDynamicCard finds at least one feed.
        dynamicLayout.setVisibility(View.GONE);
        chatButton.setOnClickListener(this);

        messageLayout.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        // profile的文案以及界面设置
        topTitleText.setText(getResources().getString(R.string.personal_profile));

        editable = false; // 其他人的页面不需要编辑

        msgLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        contentMeLayout.setVisibility(View.GONE);

        emptyView.setVisibility(View.VISIBLE);
        
        
        // Inflated with no parent and sized MATCH_PARENT both ways, so the popup covers the screen
        // beneath its anchor.
        View videoPathLayout = getActivity().getLayoutInflater().inflate(R.layout.feed_report ,null);
        popupWindow  = new PopupWindow(videoPathLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,false);
        
        TextView popReport = (TextView) videoPathLayout.findViewById(R.id.frag_feed_pop_txt);
        TextView popDelete = (TextView) videoPathLayout.findViewById(R.id.frag_feed_pop_del_txt);
        TextView popNull = (TextView) videoPathLayout.findViewById(R.id.frag_feed_pop_null_txt);
        TextView poTextView = (TextView) videoPathLayout.findViewById(R.id.frag_feed_pop_line_txt);
        
        /**
         * 删除话题
         */
        if(null!=userId && currentUserId.equals(userId))
        {
            // The delete entry and its divider show only when the viewed id equals the viewer's
            // own id; a null userId hides them.
            popDelete.setVisibility(View.VISIBLE);
            poTextView.setVisibility(View.VISIBLE);
        }else
        {
            popDelete.setVisibility(View.GONE);
            poTextView.setVisibility(View.GONE);
        }
        // A non-null background drawable is what lets setOutsideTouchable and the back key dismiss
        // the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        //举报
        popReport.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                // The popup is dismissed first so the confirmation dialog is not drawn under it;
                // confirm goes to OtherProfileConfirmListener and cancel to DialogCancelListener.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                new AlertDialogBuilder(getActivity()).setCancelable(true)
                        .setMessage(getString(R.string.feed_report))
                        .setPositiveButton(getString(R.string.btn_confirm), new OtherProfileConfirmListener(OtherPeopleProfileFragment.this))
                        .setNegativeButton(getString(R.string.btn_cancel),new DialogCancelListener(OtherPeopleProfileFragment.this))
                        .show();
            }
        });
        
        //删除
        popDelete.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
               
            }
        });
        // 取消
        popNull.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    @Override
    protected final void initData() {
        // Target id precedence: a non-empty "targetId" extra wins; otherwise the data URI's
        // targetId query parameter is used; if that is empty, userId keeps its current value.
        // Example: an empty extra and a URI with ?targetId=42 give userId "42". With neither extra
        // nor URI, userId is not touched.
        Intent intent = getActivity().getIntent();
      if (intent != null) {
            // The serialized "user" extra may be null; when present, its avatar seeds avatarUrl.
            user = (BaseUser) intent.getSerializableExtra("user");
            if (user != null) {
                avatarUrl = user.getAvatar();
            }
            String targetId = null;
            if (!TextUtils.isEmpty(intent.getStringExtra("targetId"))) {
                targetId = intent.getStringExtra("targetId");
                userId = targetId;
            } else if (intent.getData() != null) {
                // 优先取URL中的targetId，若无则保留原值
                targetId = intent.getData().getQueryParameter("targetId");
                if (TextUtils.isEmpty(targetId)) {
                    targetId = userId;
                }
                userId = targetId;
            }
            statistics = intent.getIntExtra("statistics", 0);
            
            fromConnections = intent.getBooleanExtra("from_connections", false);
            serialNo = intent.getStringExtra("serialNo");
        }
        // Built even when the activity has no intent, so followCallback is never null after
        // initData.
        followCallback = new FollowResponseCallback(this, this, false);
    }

    @Override
    protected final void requestData() {
        topArrowIcon.setVisibility(View.INVISIBLE);
        // The reason from the intent's user is saved now because the cached record below may
        // replace user; it is restored at the end of this block.
        String followReason = "";
        if (user != null) {
            followReason = user.reason;
        }
        // A cached row for the (viewer, target) pair supplies the follow state. Without one, the
        // intent's user is kept, or an empty BaseUser is made so that nothing later sees a null
        // user.
        BaseUser baseUser = UserDao.queryBaseUser(context, currentUserId, userId); // 获得关注状态
        if (baseUser != null) {
            user = baseUser;
        }
        if (user == null) {
            user = new BaseUser();
        }
        // The ids are overwritten whatever the source, so user always pairs the viewer with the
        // target.
        user.setUserId(currentUserId);
        user.setTargetId(userId);
        user.reason = followReason;

        updateFollowButton(user.getFollowType());

        if (user.isVip()) {
            otherCornerIcon.setVisibility(View.VISIBLE);
        } else {
            otherCornerIcon.setVisibility(View.GONE);
        }
        nameText.setText(user.getDisplayName() + "  " + user.getTitle()); // 名称+职位

        if (!TextUtils.isEmpty(user.getCity())) { // 城市
            locationText.setText("[" + user.getCity() + "]");
        }
      if (!TextUtils.isEmpty(user.getIndustryId())) { // 行业
            industryIcon.setImageResource(UiUtil.getDegreeIcon(user.getIndustryId()));
        }
        // 名称
        titleBarName.setText(user.getDisplayName());
        // 公司职位
        companyText.setText(user.getTitle() + " " + user.getCompany());
        // 学历
        List<Education> educations = EducationDao.queryEducations(getActivity().getApplicationContext(), currentUserId);
        // The candidate list is the viewer's own cached educations, queried by currentUserId,
        // matched against the target's education list.
        Education education = UiUtil.getMatchingEducation(educations, user.getEducationList());
        if (education != null) {
            try {
                if (education == null || TextUtils.isEmpty(education.getStartTime())) {
                    integrityText.setText(education.getSchool() + "  " + education.getMajor());
                } else {
                    // Example: a start time of "2012年" becomes "2012", then "12", and the line
                    // ends "12级". A value shorter than two characters makes substring throw; the
                    // catch below logs it and leaves integrityText as it was.
                    String gradu = education.getStartTime().replace("年", "").substring(2);
                    integrityText.setText(education.getSchool() + "  " + education.getMajor() + "  " + gradu + "级");
                }
            } catch (Exception e) {
                Logger.debug("年级转换异常");
                e.printStackTrace();
            }
        }
      jobDescribeText.setText(user.getworkDesc());
      jobDividerView.setVisibility(View.VISIBLE);
      jobArrowIcon.setVisibility(View.INVISIBLE);
        // The top divider is made visible in both branches; only the description block is shown or
        // hidden, depending on whether a work description exists.
        if(TextUtils.isEmpty(user.getworkDesc())){
            professionDescribeLayout.setVisibility(View.GONE);
            professionListLayout.findViewById(R.id.view_profession_describe_top_line).setVisibility(View.VISIBLE);
        }else{
            professionListLayout.findViewById(R.id.view_profession_describe_top_line).setVisibility(View.VISIBLE);
            professionDescribeLayout.setVisibility(View.VISIBLE);
        }

        // ProfileItemsCallback handles the timeline reply for this viewer and target.
        FriendApi.getFriendTimeline(currentUserId, userId, 0, 1, 0, new ProfileItemsCallback(this));

    }

    @Override
    public void onStart() {
        super.onStart();
        // needRefresh is set, for example, by markNeedRefresh before MyFeedActivity opens, so the
        // profile reloads on return.
        if (needRefresh) {
            loadProfile();
        }
    }

    /**
     * Writes to the cache only when a cached BaseUser row exists for the pair. Existing
     * professions and educations for userId are deleted first and then reinserted, so a null or
     * empty list simply clears them.
     */
    protected final void saveLocalProfile(List<Profession> professions, List<Education> educations) {
        BaseUser baseUser = UserDao.queryBaseUser(context, currentUserId, userId);
        if (baseUser != null) {
            ProfessionDao.deleteProfessionsByUser(context, userId);
            if (professions != null && !professions.isEmpty()) {
                ProfessionDao.insertProfessions(context, professions);
            }
            EducationDao.deleteEducationsByUser(context, userId);
            if (educations != null && !educations.isEmpty()) {
                for (Education education : educations) {
                    EducationDao.insertEducation(context, education);
                }
            }
        }
    }

    /**
     * 更新关注状态按钮
     * 
     * @param followType
     */
    public final void updateFollowButton(int followType) {
        // Skipped while the fragment is detached, since network callbacks can arrive after it
        // leaves. -1 and 2 show the follow label, 1 and 3 show the unfollow label, and any other
        // value leaves the button unchanged.
        if (isAdded()) {
            if (followType == -1) {
                attentionText.setText("关注");
                attentionButton.setBackgroundResource(R.drawable.faxian_jiaguanzhu);
            } else if (followType == 1) {
                attentionText.setText("取消关注");
                attentionButton.setBackgroundResource(R.drawable.faxian_yiguanzhu);
            } else if (followType == 2) {
                attentionText.setText("关注");
                attentionButton.setBackgroundResource(R.drawable.faxian_jiaguanzhu);
            } else if (followType == 3) {
                attentionText.setText("取消关注");
                attentionButton.setBackgroundResource(R.drawable.faxian_yiguanzhu);
            }
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // Display fields go back only for callers from connections or from the friends import;
        // followType is always returned.
        if (fromConnections || getActivity().getIntent().getBooleanExtra("from_friends_import", false)) {
            intent.putExtra("pic", user.getAvatar());
            intent.putExtra("name", user.getDisplayName());
            intent.putExtra("title", user.getTitle());
            intent.putExtra("company", user.getCompany());
            intent.putExtra("dep", user.getDep());
        }
        intent.putExtra("followType", user.getFollowType());
        getActivity().setResult(15, intent);
        getActivity().finish();
    }

    protected final void toggleFollowType() {
        // Flips within each pair, -1↔1 and 2↔3; for example, 2 becomes 3. Any other value is left
        // alone.
        if (user.getFollowType() == -1) { // 对应request关注
            user.setFollowType(1);
        } else if (user.getFollowType() == 1) { // 对应cancel关注
            user.setFollowType(-1);
        } else if (user.getFollowType() == 2) {
            user.setFollowType(3);
        } else if (user.getFollowType() == 3) {
            user.setFollowType(2);
        }
    }

    protected final void fillDynamicCard(ProfileFeedListResponse response) {
        // Only the first feed fills the card. A null or empty list leaves the card hidden.
        if (feeds == null || feeds.size() == 0) {
            return;
        } else {
            dynamicLayout.setVisibility(View.VISIBLE);
        }

        FeedEntity feedEntity = feeds.get(0).getEntity();

        if (feedEntity instanceof ImageEntity) {
            FeedEntity.FeedImage feedImage = ((ImageEntity) feedEntity).getImage();
            // The image appears only when getBestUrl(1) returns a non-empty URL; otherwise the
            // icon keeps its previous visibility.
            if (feedImage.getBestUrl(1) != null
                    && !"".equals(feedImage.getBestUrl(1))) {
                dynamicIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(feedImage.getBestUrl(1),
                        dynamicIcon);
            }
        }
        if (feedEntity instanceof TextEntity) {
            String content = ((TextEntity) feedEntity).getContent();
            dynamicContentText.setText(content); // 内容
        }
        // The count comes from the response's total, not from the size of the loaded feeds.
        dynamicNumText.setText(response.getTotalCount() + ""); // 动态总数

        dynamicDateText.setText(feeds.get(0).getFormatedShowTime());

    }

    private void loadProfile() {
        try {
            // Loading is turned on before the request. If the call throws synchronously,
            // onLoadFailed turns it off again. user.reason requires user to be non-null, which
            // requestData ensures.
            setLoading(true);
            ProfileApi.getOtherProfile(currentUserId, userId, user.reason, serialNo,
                    new ProfileLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            onLoadFailed();
        }
    }

    /**
     * 取消关注
     */
    final void unfollow() {
        try {
            // Exceptions are only printed; the button and state change only through
            // FollowSuccessCallback when the server replies.
            FriendApi.cancelFollowRequest(currentUserId, userId, new FollowSuccessCallback(this, this,   false));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected final void fillContacts() {
    	// Mobile and email are shown only at followType 3; every other state shows a hint that
    	// they are visible to mutual followers only.
    	detailInfoLayout.setVisibility(View.GONE);
        if (user.getFollowType() == 3) {
            if (!TextUtils.isEmpty(user.getMobile())) {
                contactMobileText.setText(user.getMobile());
                mobileIcon.setImageResource(R.drawable.jwwodianhua_);
                contactMobileText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView mobilePhone = (TextView) view;
                        Context context = getActivity();

                        String uriString = mobilePhone.getText().toString(); 
                        
                        // Adds the "tel:" scheme unless it is already there; for example, "555"
                        // becomes "tel:555". ACTION_DIAL opens the dialer without placing the
                        // call, and a failure to start it, such as no dialer being installed,
                        // shows a toast instead.
                        if (!TextUtils.isEmpty(uriString)) { 
                            // 如果号码中已经包含scheme则直接使用，否则加上"tel:"前缀
                            if (!uriString.startsWith("tel:")) {
                                uriString = "tel:" + uriString;
                            }
                            try {
                                Intent toCall = new Intent();
                                toCall.setAction(Intent.ACTION_DIAL);
                                toCall.setData(Uri.parse(uriString));
                                context.startActivity(toCall);
                            } catch (Exception e) {
                                ToastUtil.showToast(context,
                                        context.getString(R.string.profile_dial_failure)); // 调起电话异常
                            }
                        }
                    }
                });
            } else {
                contactMobileText.setHint("未填写");
                contactMobileText.setText("");
                mobileIcon.setImageResource(R.drawable.jwwodianhua);
            }
        } else {
            mobileIcon.setImageResource(R.drawable.jwwodianhua);
            contactMobileText.setText("");
            contactMobileText.setHint("手机号仅对互相关注的可见");

        }

        if (user.getFollowType() == 3) {
            if (!TextUtils.isEmpty(user.getEmail())) {
                contactEmailText.setText(user.getEmail());
                emailIcon.setImageResource(R.drawable.jwwoyoujian_);
            } else {
                contactEmailText.setHint("未填写");
                contactEmailText.setText("");
                emailIcon.setImageResource(R.drawable.jwwoyoujian);
            }
        } else {
            contactEmailText.setHint("电子邮箱仅对互相关注的可见");
            contactEmailText.setText("");
            emailIcon.setImageResource(R.drawable.jwwoyoujian);
        }

    }

    /**
     * 填充绑定的第三方账号（微博、人人）
     */
    @Override
    protected final void fillTags() {
        super.fillTags();
        // Hints, text and grey icons are reset on every call so that values from an earlier load
        // do not survive a reload.
        weiboText.setHint("微博昵称");
        renrenText.setHint("人人昵称");
        weiboText.setText("");
        renrenText.setText("");
        if (user.accountBinds() != null && user.accountBinds().size() > 0) {
            weiboImage.setImageDrawable(getResources().getDrawable(R.drawable.jwwosina));
            renrenImage.setImageDrawable(getResources().getDrawable(R.drawable.jwworen));
            for (int i = 0; i < user.accountBinds().size(); i++) {
                // thirdId "1" fills the Weibo row and "2" the Renren row; other ids are ignored.
                // This method only ever makes these rows visible, never hides them.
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
    }
    
    final void onLoadFailed() {
        // The toast needs the fragment to be attached. Only in displayMode 1 does a failed load
        // also close the activity.
        setLoading(false);
        if (isAdded()) {
            ToastUtil.showToast(getActivity(), getString(R.string.other_profile_get_failure)); // 获取用户信息失败
        }
        if (displayMode == 1) {
            try {
                getActivity().finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public final Dialog createDialog(int id, Bundle args) {
        // Only cancelFollowDialogId gets a message and buttons; any other id returns an empty
        // cancelable dialog. The negative button has no listener, so it only dismisses.
        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity()).setCancelable(true);
        switch (id) {
            case cancelFollowDialogId:
                builder.setMessage(R.string.prompt_cancel_follow_message);
                builder.setNegativeButton(R.string.still_follow, null);
                builder.setPositiveButton(R.string.cancel_follow, new OtherProfileDialogListener(this));
                break;
            default:
                break;
        }
        return builder.create();
    }

    @Override
    public final boolean handleBackPressed() {
        // Returning true consumes the back press, so the activity closes only through
        // finishWithResult with the follow state attached.
        finishWithResult();
        return true;
    }

    protected static void onProfileLoaded() {

    }

    
    public final void reportFeed(String id) {
        try {
            // The report names the feed id and the profile's target id; the reply goes to
            // ReportCallback.
            FeedApi.reportFeed(id, 1, user.getTargetId(), "", new ReportCallback(this, this,  true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the shared ids are handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btnBack:
                finishWithResult();
                break;
            case R.id.list_dynamic:
                Intent in = new Intent();
                in.setClass(getActivity(), ProFileFeedActivity.class);
                in.putExtra("targetId", userId);
                in.putExtra("name", user.getDisplayName() + "的动态");
                startActivity(in);
                break;
            // 更多动态
            case R.id.btnMoreFeed:
                // Marks the profile for a reload in onStart when the user comes back from the feed
                // list.
                markNeedRefresh();
                jumpIntent = new Intent(context, MyFeedActivity.class);
                jumpIntent.putExtra("targetId", user.getTargetId());
                jumpIntent.putExtra("name", user.getDisplayName());
                jumpIntent.putExtra("type", 0);
               
                        // isOtherProfile is set true in onCreateView, so this fragment takes the
                        // plain startActivity path.
                        if (!isOtherProfile) {
                            startActivityForResult(jumpIntent, 1214);
                        } else {
                            startActivity(jumpIntent);
                        }
                       
                        break;
            case R.id.btnChat:
                finishWithResult();
                break;
            case R.id.btnSettings:
                
                // Anchored below the title bar; the popup handles its own dismissal.
                popupWindow.showAsDropDown(titleBarLayout);
                break;
            case R.id.tx_message_ll:

			// Passes UserDao.refreshUser a User that carries only the viewer's id before the chat
			// opens.
			User lastChatuser = new User();
			lastChatuser.setUserId(currentUserId);
			UserDao.refreshUser(getActivity(), lastChatuser);

			jumpIntent = new Intent(context, ChatActivity.class);
			jumpIntent.putExtra("name", user.getDisplayName());
			jumpIntent.putExtra("targetId", user.getTargetId());
			jumpIntent.putExtra("company", user.getCompany());
			jumpIntent.putExtra("title", user.getTitle());
			jumpIntent.putExtra("avatar", user.getAvatar());
			jumpIntent.putExtra("statistics", statistics);
			jumpIntent.putExtra("followType", user.getFollowType());
			jumpIntent.putExtra("reason", user.reason);
			startActivity(jumpIntent);
            break;
            case R.id.tx_attention_ll:
                // States -1 and 2 send a follow request and also post the cached request reason
                // for this pair. States 1 and 3 unfollow. The local state changes only in the
                // callbacks.
                if (user.getFollowType() == -1
                        || user.getFollowType() == 2) {// 对应request关注
                    try {
                        FriendApi.addFollowRequest(currentUserId, userId, "11", followCallback);
                        String userIdget = currentUserId;
                        // The reason cached in FollowCacheDao for this viewer and target is sent
                        // as the contextIds parameter.
                        String followReason = FollowCacheDao.queryRequestValue(getActivity(), currentUserId,userId);
                        String targetId = userId;
                        FollowCacheCallback callbackclass = new FollowCacheCallback(this, getActivity(), true,userIdget,followReason);
                        RequestParams params = new RequestParams();

                        params.put("userId",userIdget);
                        params.put("contextIds", followReason);
                        params.put("uid",targetId);

                        ApiClient.post("http://api.example/contacts/invite", params, callbackclass);
      
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (user.getFollowType() == 1
                        || user.getFollowType() == 3) {// 对应cancel关注
                    unfollow();
                }
                break;
                
            case R.id.iv_photo:
                // The full-size viewer opens only for an avatar URL that ImageFileUtil accepts.
                if(ImageFileUtil.isValidImageUrl(user.getAvatar())) {
                    ChatImageActivity.start(getActivity(), "receive", user.getAvatar());
                }
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // A null data intent skips all local handling, but super is still called below.
        if (data != null) {
            String msg = "";
            Bundle bundle = data.getExtras();
            int mIndexFeed = 0;
            
            if (bundle != null) {
                msg = bundle.getString("followType");  
                mIndexFeed = bundle.getInt("mIndexFeed"); // 获取当前position
            }
            switch (resultCode) {
                // Result 1211 carries the new follow state as a string, which is applied to both
                // the model and the button.
                case 1211:
                    if (!TextUtils.isEmpty(msg)) {
                        user.setFollowType(Integer.parseInt(msg));
                        updateFollowButton(Integer.parseInt(msg));
                    }
                    break;
                case Activity.RESULT_OK:
                    // 只用对动态进行更新
                    // 更新feed的点赞，评论，转发数
                    if (null != adapter && adapter.getCount() > 0) {
                        // mIndexFeed is a list position that counts header rows; subtracting the
                        // headers gives the adapter index, clamped at 0. Example: position 3 with
                        // 2 headers updates item 1.
                        int index = mIndexFeed - listView.getHeaderViewsCount();
                        if (index < 0) {
                            index = 0;
                        }
                        Feed feed = (Feed) adapter.getItem(index);
                        if (null != feed && null != feed.getEntity()) {
                            FeedEntity fentity = feed.getEntity();
                            // Each missing extra falls back to the entity's current value, so a
                            // partial result changes only the counts it carries.
                            fentity.setLike(data.getBooleanExtra("islike", fentity.isLike()));
                            fentity.setLikenum(data.getIntExtra("likenum", fentity.getLikenum()));
                            fentity.setCommentnum(data.getIntExtra("commentnum", fentity.getCommentnum()));
                            fentity.setFwnum(data.getIntExtra("fwnum", fentity.getFwnum()));
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
}
