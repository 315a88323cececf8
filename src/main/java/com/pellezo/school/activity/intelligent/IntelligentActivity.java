/*
 * Shows a horizontal pager of recommended people mixed with prompt cards that ask the user to
 * complete their profile or to tell matched contacts, and lets the user greet, follow, edit and
 * upload from those cards. onStart reloads the local profile, then either rebuilds the cards from
 * matchedUsers or requests a fresh list. RecommendPagerAdapter.setCards turns users into card
 * views and splices in at most two profile-completion cards and one tell-them card, using daily
 * timestamps kept in PrefsUtil. Each card's tag, a User or an EditType, picks which view in
 * cardViews slides into the bottom action bar, and settling twice on the last page closes the
 * screen. Editing overlays editRoot on the current card and keeps an EditAction in saveButton's
 * tag, which save, cancel and onActivityResult all read back; contact matching runs through
 * MatchService and reports back as EventBus string events.
 */
package com.pellezo.school.activity.intelligent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.net.ApiClient;
import com.pellezo.net.FriendApi;
import com.pellezo.net.MessageApi;
import com.pellezo.net.PassportApi;
import com.pellezo.net.ProfileApi;
import com.pellezo.net.RequestHandle;
import com.pellezo.school.FeatureFlags;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.activity.LoadingDialog;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.CompanyPositionInputActivity;
import com.pellezo.school.activity.account.OauthActivity4Scope;
import com.pellezo.school.activity.account.ValueCallback;
import com.pellezo.school.activity.feed.SelectProfessionListActivity;
import com.pellezo.school.db.ChatMessageDao;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.db.TagDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.AccountBind;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.DegreeBaseInfo;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.Profession;
import com.pellezo.school.model.entity.Tag;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.model.response.TagListResponse;
import com.pellezo.school.model.response.UserDetailResponse;
import com.pellezo.school.picture.ImagePreview;
import com.pellezo.school.picture.PictureActivity;
import com.pellezo.school.service.MatchService;
import com.pellezo.school.service.MessageService;
import com.pellezo.school.util.ImageFileUtil;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ScreenMetrics;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.DateWheelWindow;
import com.pellezo.school.view.DegreeWheelWindow;
import com.pellezo.school.view.EditorStyle;
import com.pellezo.school.view.TagsEditorView;
import com.pellezo.school.view.UnderlinedTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * Extends PictureActivity, whose startGetPic results come back through onPictureResult, and acts
 * as the ValueCallback that bindWeibo registers with the binding screen, so onResult receives the
 * returned token. userId is inherited and used throughout as the signed-in user's id.
 */
public class IntelligentActivity extends PictureActivity implements OnClickListener, ValueCallback {

    /**
     * Static and built with the no-argument constructor, so it binds to the Looper of whichever
     * thread first loads the class.
     */
    static Handler mainHandler = new Handler();

    private Button backButton;
    /**
     * Overlay holding the work description, email, profession and education editor sections;
     * showEditCard sizes and places it over the current card, hideEditor hides it, and the date
     * and degree wheels anchor on it.
     */
    RelativeLayout editRoot;

    private Button headOptButton;
    private Button workDescOptButton;
    private Button emailOptButton;
    private Button professionOptButton;
    private Button educationOptButton;
    private LinearLayout snsOptLayout;

    private RelativeLayout rootLayout;

    private LinearLayout sayHelloLayout;
    private LinearLayout followLayout;

    /**
     * Text such as "3/10" written and coloured by onPageSelected.
     */
    TextView pageIndicator;
    /**
     * First-run guide overlay; it stays visible until its button is tapped once, which writes the
     * intelligent_first_guid flag.
     */
    View guideLayout;
    private PagerContainer pagerContainer;

    private Button cancelButton;
    private Button saveButton;

    /**
     * Created in onCreate but only attached to viewPager by setCards once there is at least one
     * card.
     */
    RecommendPagerAdapter pagerAdapter;
    /**
     * Starts as a shell holding only ids and a user type; refreshProfile fills avatar, educations,
     * professions and tags from the database before cards are built.
     */
    User currentUser;
    /**
     * Overwritten at each step of the picture flow: a new file for capture, the preview path, then
     * the final cropped or chosen file.
     */
    File avatarFile;
    /**
     * Maps each card type to the bottom action view shown while that card is selected; I_Smart is
     * the greet/follow bar used for User cards. Capacity 9 matches the nine puts in onCreate. The
     * H_Tag and J_TELL buttons get their click listeners later, from setupTagEditor and
     * handleCurrentCard.
     */
    HashMap<EditType, View> cardViews = new HashMap<>(9);
    /**
     * Only one layout animation runs at a time; runLayoutAnimation cancels this timer before
     * replacing it.
     */
    Timer layoutTimer;
    ViewPager viewPager;
    Button tellThemButton;
    /**
     * Created lazily by startMatch or handleCurrentCard and then reused, so its message and cancel
     * listener are set only once.
     */
    LoadingDialog requestDialog;
    Button tagOptButton;

    /**
     * Static, so it outlives a single screen until onDestroy clears it; while non-null the tag
     * card is filled from it instead of calling PassportApi.
     */
    public static TagListResponse cachedTags = null;

    /**
     * Final and never null; onStart rebuilds the cards from it without a request whenever it holds
     * at least one user.
     */
    final List<User> matchedUsers = new LinkedList();
    /**
     * Each handle is kept so a repeated request first calls isActive(true) on the previous handle
     * before the new one replaces it.
     */
    private RequestHandle followRequest;
    private RequestHandle sayHelloRequest;
    private RequestHandle smartRequest;
    RequestHandle batchSayHelloRequest;

    /**
     * Shared scratch buffer for getLocationOnScreen; showEditCard copies the card's coordinates
     * out before reusing it for the root layout.
     */
    private int[] locationBuf = new int[2];

    public final int maxWidth = 512;
    public final int maxHeight = 512;

    /**
     * Does nothing but toast when offline. Otherwise it acts only after the first guide is done
     * and this user's profile has been loaded; the screen is opened only when sync is true, while
     * the once-a-day dot flag is updated either way.
     */
    public static void start(Activity activity, boolean sync) {
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showToast(activity,
                    activity.getResources().getString(R.string.tip_network_error));
        } else if (!PrefsUtil.getBoolean("SCHOOLFRIEND_first_guid", true)
                && PrefsUtil.getUserBoolean(AccountStore.getCurrentUserId(), "has_loaded_my_profile", false)) {
            // 0 when never stored; isEarlierDay treats it as an earlier day, so the first
            // qualifying call always raises the flag.
            long last = PrefsUtil.getLong("intelligent_push_updatetime", 0L);

            if (sync)
                activity.startActivity(new Intent(activity, IntelligentActivity.class));//顺便显示智能推荐

            // Writing the current time first makes every later call on the same calendar day fail
            // isEarlierDay. onCreate clears has_ir_p again, so opening the screen removes the flag
            // this sets.
            if (isEarlierDay(last)) {
                //每天第一次登陆显示提示小红点
                PrefsUtil.putLong("intelligent_push_updatetime",
                        System.currentTimeMillis());
                PrefsUtil.putBoolean("has_ir_p", true);
                PrefsUtil.commit();
                EventBus.getDefault().post("has_dis_point");
            }
        }
    }

    // 在本地会话中记录一条打招呼消息
    final void saveSayHelloMessage(BaseUser user) {
        // Records the greeting as an outgoing TEXT message already marked SEND_SUCCESS and stamped
        // with the current time, with the current user as sender and the target's name and avatar
        // attached, so it appears in the local conversation without a separate send.
        ChatMessage message = new ChatMessage(-1L, currentUser.getUserId(), "", user.getTargetId(),
                ChatMessage.MESSAGE_TYPE.SEND, MessageType.TEXT,
                getResources().getString(R.string.say_other_hello), System.currentTimeMillis(), 0,
                ChatMessage.MESSAGE_STATUS.SEND_SUCCESS, "", 0, currentUser.getDisplayName(),
                currentUser.getAvatar(), null, user.getDisplayName(), user.getAvatar());
        // The reason is taken from currentUser, not from the greeted user.
        message.setReason(currentUser.reason);
        ChatMessageDao.insert(this, message);
    }

    /**
     * Uses the same prefix-plus-target key that isSayHelloSent reads; once written,
     * updateSayHelloButton shows the sent label and disables the greet bar for that target. The
     * key does not include the current user's id.
     */
    final void markSayHelloSent(String targetId) {
        PrefsUtil.putBoolean("sayhello_targetid_key_prefix" + targetId, true);
        PrefsUtil.commit();
    }

    /**
     * createImageFile may return null, in which case nothing starts; the result comes back to
     * onPictureResult under tag 10003, the upload branch.
     */
    final void pickAvatarForUpload() {
        avatarFile = ImageFileUtil.createImageFile(getApplicationContext());
        if (avatarFile != null) {
            startGetPic(avatarFile, 10003, 1001, 2);
        }
    }

    /**
     * Result comes back under tag 10004 with a 512 by 512 limit, goes to ImagePreview, and returns
     * through case 1105, which restarts the picture flow under 10003 for upload.
     */
    final void pickAvatarForPreview(Context context, int which) {
        avatarFile = ImageFileUtil.createImageFile(context);
        if (avatarFile != null) {
            startGetPic(avatarFile, 10004, 1000, 2, 512, 512);
        }
    }

    /**
     * Canceled results skip the switch but still reach super, so PictureActivity sees every
     * result. Cases 1024, 1025 and 32930 write into the editor only when saveButton's tag is the
     * matching EditAction type, so a result arriving after the editor changed type is dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1105: {
                    if (data == null) {
                        Logger.debug("Common.PREVIEW_IMAGE data null");
                        return;
                    }
                    // ImagePreview hands back the chosen path in the filepath extra; a missing
                    // intent or path ends the flow here, before super is called.
                    String path = data.getStringExtra("filepath");
                    if (path == null) {
                        Logger.debug("Common.PREVIEW_IMAGE filePath null");
                        return;
                    }

                    // The previewed file replaces avatarFile, and the tag pair {10003, 1002} makes
                    // the final image land in the upload branch of onPictureResult.
                    avatarFile = new File(path);
                    super.startGetPic(Uri.fromFile(avatarFile),
                            new int[]{10003, 1002});
                    break;
                }
                case 1024: {
                    if (saveButton.getTag() != null
                            && saveButton.getTag() instanceof EditActionProfession) {
                        EditActionProfession action =
                                (EditActionProfession) saveButton.getTag();
                        String input = data.getStringExtra("result");
                        // 1024 is the request code EditActionProfession uses for the company input
                        // screen, so the result fills the company field of the open profession
                        // editor.
                        action.companyView.setText(input.trim());
                    }
                    break;
                }
                case 1025: {
                    if (saveButton.getTag() != null
                            && saveButton.getTag() instanceof EditActionProfession) {
                        EditActionProfession action =
                                (EditActionProfession) saveButton.getTag();
                        String input = data.getStringExtra("result");
                        // 1025 is the title input screen started by EditActionProfession.
                        action.titleView.setText(input.trim());
                    }
                    break;
                }
                case 32930: {
                    if (saveButton.getTag() != null
                            && saveButton.getTag() instanceof EditActionEducation) {
                        EditActionEducation action =
                                (EditActionEducation) saveButton.getTag();
                        // The view held as majorView is the college field passed in by
                        // showEditCard, so the chosen major is shown there and later saved with
                        // setCollege.
                        String major = data.getStringExtra("SelectProfession");
                        action.majorView.setText(major);
                    }
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onPictureResult(int tag, Object data) {
        if (data == null) {
            return;
        }

        switch (tag) {
            case 10003: {
                // The network check covers both branches below, including the one that only stores
                // the path locally.
                if (NetworkUtil.isNetworkAvailable(this) && data != null) {
                    try {
                        avatarFile = (File) data;

                        // With FeatureFlags.logEnabled set, the file goes straight to
                        // ProfileApi.uploadHeadPic and AvatarUploadCallback handles the reply.
                        // Otherwise the path is stored on currentUser and in UserDao and
                        // MessageService is started with the sync action.
                        if (FeatureFlags.logEnabled) {
                            final File newFile = avatarFile;
                            try {
                                ProfileApi.uploadHeadPic(userId, newFile,
                                        new AvatarUploadCallback(this, this, true));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // doPhotochange runs before updateSync so the sync value written to
                            // UserDao is the one read after the photo change.
                            currentUser.setAvatar(avatarFile.getAbsolutePath());
                            currentUser.doPhotochange();

                            UserDao.updateAvatar(this, userId, avatarFile.getAbsolutePath());
                            UserDao.updateSync(this,
                                    userId, currentUser.getSync());

                            Intent intent = new Intent(this, MessageService.class);
                            intent.setAction("mobile.sync.start");
                            startService(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(),
                            getString(R.string.tip_network_error));
                }
                break;
            }
            case 10004: {
                // The preview screen receives the absolute path and returns its choice under
                // request 1105.
                avatarFile = (File) data;

                try {
                    if (avatarFile != null) {
                        Intent intent = new Intent(this, ImagePreview.class);
                        intent.putExtra("imageUri", avatarFile.getAbsolutePath());
                        startActivityForResult(intent, 1105);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public final void onResult(final Object result) {
        com.sina.weibo.sdk.auth.a_2 token = (com.sina.weibo.sdk.auth.a_2) result;
        currentUser.addWeibAccount(AccountStore.getBindType(1), token.b());
        UserDao.updateUser(IntelligentActivity.this, currentUser, true);
        pagerAdapter.setCards(this.matchedUsers, true, EditType.G_SNS);
    }

    @Override
    public void onClick(View v) {

        if (v == backButton) {
            //返回按钮
            finish();

        } else if (v == cancelButton) {
            // Cancel only hides the editor when an action is attached; clear() is called but its
            // result is not used.
            EditAction action = (EditAction) saveButton.getTag();
            if (action != null) {
                action.clear();
                hideEditor();
            }
        } else if (v == headOptButton) {
            //按“上传头像”
            showAvatarChooser();

        } else if (v == workDescOptButton) {
            //按“添加工作描述”
            showEditCard(EditType.C_WorkDesc);

        } else if (v == emailOptButton) {
            //按“添加邮箱”
            showEditCard(EditType.D_Email);

        } else if (v == professionOptButton) {
            //按'完善职业信息'
            showEditCard(EditType.E_Profession);

        } else if (v == educationOptButton) {
            //按'完善教育经历'
            showEditCard(EditType.F_Education);

        } else if (v == snsOptLayout) {
            //按'绑定微博'
            bindWeibo();

        } else if (!NetworkUtil.isNetworkAvailable(this))
            ToastUtil.showToast(this, R.string.networkerror);
        else if (v == sayHelloLayout) {
            try {
                //按'打招呼'
                Object tag = pagerAdapter.getCurrentCard().getTag();
                if (tag != null && tag instanceof User) {
                    User user = (User) tag;
                    // Targets already greeted are skipped, and the single id is sent as a
                    // one-element array through the same batch call the tell-them card uses.
                    if (!isSayHelloSent(user.getTargetId())) {
                        String[] ids = {user.getTargetId()};
                        if (sayHelloRequest != null)
                            sayHelloRequest.isActive(true);
                        sayHelloRequest =
                                MessageApi.sayHiAll(userId, ids, false,
                                        new UserActionCallback(this, user, this, true));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == followLayout) {
            //关注或取消关注
            if (followLayout.getTag() != null && followLayout.getTag() instanceof User) {
                User user = (User) followLayout.getTag();
                //1为关注状态
                if (user.getFollowType() == 1) {
                    try {
                        FriendApi.cancelFollowRequest(userId, user.getTargetId(),
                                new FollowUserCallback(this, this, true, user));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Object tag = pagerAdapter.getCurrentCard().getTag();
                        if (tag != null && tag instanceof User) {
                            User pageUser = (User) tag;
                            if (followRequest != null)
                                followRequest.isActive(true);
                            this.followRequest =
                                    FriendApi.addFollowRequest(userId, pageUser.getTargetId(),
                                            "", new FollowStatusCallback(this, pageUser,
                                            this, true));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (v == saveButton) {
            // submit validates the fields itself and shows a toast for the first empty one.
            EditAction action = (EditAction) saveButton.getTag();
            if (action != null)
                action.submit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the dot flag that start() sets, so opening the screen counts as seeing the
        // recommendations.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent);

        PrefsUtil.putBoolean("has_ir_p", false);
        PrefsUtil.commit();

        // setCards reads this user's education list when building cards, so refreshProfile must
        // fill it first; onStart calls it before any card is built.
        currentUser = new User();
        currentUser.setUserId(userId);
        currentUser.setTargetId(userId);
        currentUser.setUserType("1");

        rootLayout = (RelativeLayout) findViewById(R.id.intelligent_root);
        editRoot = (RelativeLayout) findViewById(R.id.edit_root);

        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        backButton = (Button) findViewById(R.id.btn_left);
        backButton.setOnClickListener(this);

        headOptButton = (Button) findViewById(R.id.btn_head_opt);
        headOptButton.setOnClickListener(this);
        // Each put links a card type to its bottom action view; showCardAnimation and hideAllCards
        // work only through this map.
        cardViews.put(EditType.B_Head, headOptButton);

        workDescOptButton = (Button) findViewById(R.id.btn_introduct_opt);
        workDescOptButton.setOnClickListener(this);
        cardViews.put(EditType.C_WorkDesc, workDescOptButton);

        emailOptButton = (Button) findViewById(R.id.btn_add_email_opt);
        emailOptButton.setOnClickListener(this);
        cardViews.put(EditType.D_Email, emailOptButton);

        professionOptButton = (Button) findViewById(R.id.btn_perfect_profession_opt);
        professionOptButton.setOnClickListener(this);
        cardViews.put(EditType.E_Profession, professionOptButton);

        educationOptButton = (Button) findViewById(R.id.btn_perfect_education_opt);
        educationOptButton.setOnClickListener(this);
        cardViews.put(EditType.F_Education, educationOptButton);

        snsOptLayout = (LinearLayout) findViewById(R.id.ll_bind_sns_opt);
        snsOptLayout.setOnClickListener(this);
        cardViews.put(EditType.G_SNS, snsOptLayout);

        tagOptButton = (Button) findViewById(R.id.btn_perfect_tag_opt);
        // Registered with no click listener; setupTagEditor adds one once the tag editor has data.
        cardViews.put(EditType.H_Tag, tagOptButton);

        sayHelloLayout = (LinearLayout) findViewById(R.id.ll_say_hello);
        sayHelloLayout.setOnClickListener(this);

        followLayout = (LinearLayout) findViewById(R.id.ll_follow);
        followLayout.setOnClickListener(this);

        LinearLayout personOpt = (LinearLayout) findViewById(R.id.ll_person_opt);
        cardViews.put(EditType.I_Smart, personOpt);

        // Left without a listener here; handleCurrentCard enables it and attaches the batch
        // greeting once match results are shown.
        tellThemButton = (Button) findViewById(R.id.btn_tell_them_opt);
        cardViews.put(EditType.J_TELL, tellThemButton);

        pageIndicator = (TextView) findViewById(R.id.act_inte_page_txt);
        pagerContainer = (PagerContainer) findViewById(R.id.act_inte_pager_container);
        viewPager = pagerContainer.getViewPager();

        pagerAdapter = new RecommendPagerAdapter(this);
        // Twelve pages each side stay attached, so card views are seldom removed; clipChildren
        // false lets neighbouring cards draw outside the pager's bounds, and the margin is 10dp
        // converted to pixels.
        viewPager.setOffscreenPageLimit(12);
        viewPager.setPageMargin((int) ScreenMetrics.dipToPx(this, 10.0F));
        viewPager.setClipChildren(false);

        guideLayout = findViewById(R.id.rl_guid);
        // Defaults to true, so a fresh install shows the guide.
        if (PrefsUtil.getBoolean("intelligent_first_guid", true)) {
            guideLayout.setVisibility(View.VISIBLE);
            guideLayout.findViewById(R.id.iv_i_known)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PrefsUtil.putBoolean("intelligent_first_guid", false);
                            PrefsUtil.commit();
                            guideLayout.setVisibility(View.GONE);
                        }
                    });
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus delivers these on the main thread because of the method name. startMatch and
     * handleCurrentCard register before matching; each outcome unregisters, so later events reach
     * this instance only after a new match starts.
     */
    public void onEventMainThread(String event) {
        if (event.equals("match.finished")) {
            EventBus.getDefault().unregister(this);
            // Both flags are reset so the rebuilt tell-them card can display the fresh
            // MatchService.lastResponse and the tag card reloads when next settled on.
            pagerAdapter.matchStarted = false;
            pagerAdapter.tagsLoaded = false;
            pagerAdapter.setCards(this.matchedUsers, false, EditType.A_None, false);
            dismissRequestDialog();
        } else if (event.equals("request.failed") || event.equals("request.too.much.time")) {
            EventBus.getDefault().unregister(this);
            // The tell-them button stays disabled after a failure until handleCurrentCard shows
            // results again.
            tellThemButton.setEnabled(false);
            ToastUtil.showToast(this, R.string.uploadfail);
            dismissRequestDialog();
        }
    }

    @Override
    protected void onStart() {
        // refreshProfile runs first because card building and createNextCard read the refreshed
        // user data.
        super.onStart();
        refreshProfile();

        if (matchedUsers != null && matchedUsers.size() > 0)
            refreshCards();
        else
            try {
                // The previous list request handle gets isActive(true) before a new request
                // replaces it; LoadListCallback receives the response.
                if (smartRequest != null)
                    smartRequest.isActive(true);
                String userId = this.userId;
                LoadListCallback callback = new LoadListCallback(this, this, true);
                com.http.client.RequestParams params = new com.http.client.RequestParams();
                params.put("userId", userId);
                smartRequest =
                        ApiClient.get("http://api.alumni.example/resys/klc/smart", params,
                                callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /** Rereads the user, educations, professions and tags from the local database. */
    final void refreshProfile() {
        UserDao.refreshUser(this, currentUser);
        currentUser.setEducationList(EducationDao.queryEducations(getApplicationContext(), userId));

        // ProfessionDao.loadProfessions fills the list it is given, so a null list is replaced
        // first.
        if (currentUser.getProfessionList() == null) {
            currentUser.setProfessionList(new LinkedList<Profession>());
        }
        ProfessionDao.loadProfessions(this, userId, currentUser.getProfessionList());

        currentUser.listTags = TagDao.queryTagsByUser(getApplicationContext(), userId);
    }

    /**
     * Reads and uploads the contacts, then matches them like the tell-them card does once they are
     * uploaded. onEventMainThread gets the outcome.
     */
    final void startMatch() {
        // Registration comes before the match starts so no outcome event is missed;
        // onEventMainThread unregisters on success or failure.
        EventBus.getDefault().register(this);
        if (requestDialog == null) {
            requestDialog = new LoadingDialog(this);
            requestDialog.setMessage(R.string.tip_waiting);
            requestDialog.setOnCancelListener(new MatchCancelListener(this));
        }
        requestDialog.show();
        // startMatch passes true here while the tell-them card passes false; MatchService decides
        // what that flag changes.
        MatchService.startMatch(getApplicationContext(), true);
    }

    @Override
    protected void onStop() {
        // resetFlags lets the tell-them and tag cards run their one-shot work again when the
        // screen comes back.
        hideAllCards();
        super.onStop();
        EventBus.getDefault().unregister(this);
        pagerAdapter.resetFlags();
    }

    @Override
    protected void onDestroy() {
        // These statics are shared across instances, so clearing them stops a later screen from
        // showing stale match results or tags.
        MatchService.lastResponse = null;
        cachedTags = null;
        super.onDestroy();
    }

    /**
     * Places editRoot exactly over the centred card: the card's offset from rootLayout gives the
     * left and top margins, the right margin mirrors the left, and the height equals the card's
     * height. Only C_WorkDesc, D_Email, E_Profession and F_Education open a section; other types
     * show the overlay with every section hidden.
     */
    private void showEditCard(EditType type) {
        View card = pagerAdapter.getCurrentCard();
        if (card == null)
            return;

        int[] offset = new int[2];
        // Example: card at screen (40, 300) and root at (0, 80) gives an offset of (40, 220), so
        // the editor gets left and right margins 40 and top margin 220.
        card.getLocationOnScreen(locationBuf);
        int x = locationBuf[0];
        int y = locationBuf[1];
        rootLayout.getLocationOnScreen(locationBuf);
        offset[0] = x - locationBuf[0];
        offset[1] = y - locationBuf[1];

        int left = offset[0];
        int top = offset[1];
        // Despite the name, this is the card's height and becomes the editor's height.
        int bottom = card.getHeight();
        int height = rootLayout.getHeight();

        View workDescLayout = editRoot.findViewById(R.id.ll_add_work_desc);
        View emailLayout = editRoot.findViewById(R.id.ll_add_email);
        View professionLayout = editRoot.findViewById(R.id.ll_perfect_profession);
        View educationLayout = editRoot.findViewById(R.id.ll_perfect_education);
        View rlHead = editRoot.findViewById(R.id.rl_head);

        ImageView tipIcon =
                (ImageView) editRoot.findViewById(R.id.profile_editor_tip_icon);
        ImageView personalIcon =
                (ImageView) editRoot.findViewById(R.id.profile_personal_icon);
        // All four sections are hidden first so only the chosen one shows.
        workDescLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        professionLayout.setVisibility(View.GONE);
        educationLayout.setVisibility(View.GONE);

        switch (type) {
            case C_WorkDesc: {
                personalIcon.setImageResource(R.drawable.faxian_zhiyemiaoshu);
                tipIcon.setImageResource(R.drawable.faxian_gerenjieshao);
                workDescLayout.setVisibility(View.VISIBLE);

                final EditText work = (EditText) workDescLayout.findViewById(R.id.et_work_desc);
                // saveButton's tag is how save, cancel and onActivityResult find the active
                // editor.
                saveButton.setTag(new WorkDescEditAction(this, work));

                // Only the two text sections toggle the keyboard; profession and education use
                // pickers and input screens instead.
                toggleKeyboard();
                break;
            }
            case D_Email: {
                personalIcon.setImageResource(R.drawable.faxian_youxiangyouxian);
                tipIcon.setImageResource(R.drawable.faxian_youxiang);
                emailLayout.setVisibility(View.VISIBLE);

                final EditText email = (EditText) emailLayout.findViewById(R.id.et_email);
                saveButton.setTag(new EmailEditAction(this, email));

                toggleKeyboard();
                break;
            }
            case E_Profession: {
                personalIcon.setImageResource(R.drawable.faxian_wanshanjingli);
                tipIcon.setImageResource(R.drawable.faxian_faxianxiaoyou);

                // Edits the first entry that is null or lacks a start or end date; if none
                // matches, profession stays null and submit creates a new one.
                Profession profession = null;
                for (Object professionObj : currentUser.getProfessionList()) {
                    Profession candidate = (Profession) professionObj;
                    if (candidate == null || TextUtils.isEmpty(candidate.getStartTimeStr())
                            || TextUtils.isEmpty(candidate.getEndTimeStr())) {
                        profession = candidate;
                        break;
                    }
                }

                UnderlinedTextView startTime =
                        (UnderlinedTextView) professionLayout
                                .findViewById(R.id.tv_work_start_time);
                UnderlinedTextView endTime = (UnderlinedTextView) professionLayout
                        .findViewById(R.id.tv_work_end_time);
                UnderlinedTextView company =
                        (UnderlinedTextView) professionLayout.findViewById(R.id.tv_company);
                UnderlinedTextView title =
                        (UnderlinedTextView) professionLayout.findViewById(R.id.tv_title);

                if (profession != null) {
                    company.setText(profession.getCompany());
                    title.setText(profession.getTitle());
                    startTime.setText(profession.getStartTimeStr());
                    endTime.setText(profession.getEndTimeStr());
                }

                saveButton.setTag(new EditActionProfession(this, profession, company,
                        title, startTime, endTime));
                professionLayout.setVisibility(View.VISIBLE);
                break;
            }
            case F_Education: {
                personalIcon.setImageResource(R.drawable.faxian_suoding);
                tipIcon.setImageResource(R.drawable.faxian_suodingxiaoyou);
                // Returns the first education lacking college or dates, or one whose end is the
                // literal marker it clears; the fields are prefilled only when one is found.
                Education edu = pagerAdapter.getIncompleteEducation();

                UnderlinedTextView startTime =
                        (UnderlinedTextView) educationLayout
                                .findViewById(R.id.tv_school_start_time);
                UnderlinedTextView endTime = (UnderlinedTextView) educationLayout
                        .findViewById(R.id.tv_school_end_time);
                UnderlinedTextView college = (UnderlinedTextView) educationLayout
                        .findViewById(R.id.tv_college);
                UnderlinedTextView degree = (UnderlinedTextView) educationLayout
                        .findViewById(R.id.tv_school_degree);

                if (edu != null) {
                    // The school is shown but not handed to the action, so it cannot be changed
                    // here.
                    UnderlinedTextView school =
                            (UnderlinedTextView) educationLayout.findViewById(R.id.tv_school);

                    school.setText(edu.getSchool());
                    degree.setText(edu.getDegree());
                    startTime.setText(edu.getStartTime());
                    endTime.setText(edu.getEndTime());
                    college.setText(edu.getCollege());
                }

                saveButton.setTag(new EditActionEducation(this, edu, startTime, endTime,
                        college, degree));
                educationLayout.setVisibility(View.VISIBLE);
                break;
            }
        }

        // The head's top margin is set back to its base value before each animation, matching what
        // hideEditor restores.
        RelativeLayout.LayoutParams headParams =
                (RelativeLayout.LayoutParams) rlHead.getLayoutParams();
        int verticalPadding = (int) getResources()
                .getDimension(R.dimen.intelligent_editor_top_margint);
        headParams.topMargin = verticalPadding;
        rlHead.setLayoutParams(headParams);

        RelativeLayout.LayoutParams rootLayoutParams =
                (RelativeLayout.LayoutParams) editRoot.getLayoutParams();
        rootLayoutParams.leftMargin = left;
        rootLayoutParams.rightMargin = left;
        rootLayoutParams.topMargin = top;
        rootLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        rootLayoutParams.height = bottom;

        editRoot.setLayoutParams(rootLayoutParams);
        editRoot.setVisibility(View.VISIBLE);

        // Example: top margin 20, title height 48, icon height 80 and avatar margin 12 give from =
        // 20 - 48 + 80 + 12 = 64 and to = 20 - 64 = -44.
        int from = headParams.topMargin
                - (int) getResources().getDimension(R.dimen.intelligent_editor_title_height)
                + personalIcon.getHeight()
                + (int) getResources()
                .getDimension(R.dimen.intelligent_editor_avator_bottom_margin);

        int to = headParams.topMargin - from;

        // AnimationState receives the editor's left and top, the card height, the root height and
        // the head's start margin and target; runLayoutAnimation drives it.
        AnimationState animationState = new AnimationState(this);
        animationState.start(rootLayoutParams.leftMargin, rootLayoutParams.topMargin,
                bottom, height, headParams.topMargin, to);

        runLayoutAnimation(animationState, editRoot, rlHead);
    }

    /**
     * INVISIBLE keeps editRoot in the layout; the head margin is reset so the next showEditCard
     * starts from the same place.
     */
    final void hideEditor() {
        hideKeyboard();
        View rlHead = editRoot.findViewById(R.id.rl_head);
        RelativeLayout.LayoutParams headParams =
                (RelativeLayout.LayoutParams) rlHead.getLayoutParams();
        headParams.topMargin = (int) getResources().getDimension(
                R.dimen.intelligent_editor_top_margint);
        rlHead.setLayoutParams(headParams);
        editRoot.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs when a page scrolls past halfway and in onStop; each visible action view slides down by
     * its own height over 500 ms and is set GONE, and showCardAnimation brings back the one for
     * the next card.
     */
    final void hideAllCards() {
        for (View view : cardViews.values()) {
            if (view.getVisibility() == View.VISIBLE) {
                TranslateAnimation itemOutAnsim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
                itemOutAnsim.setDuration(500);
                view.startAnimation(itemOutAnsim);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds without push-time stamping and without smooth scrolling to the remembered page.
     */
    final void refreshCards() {
        if (matchedUsers != null)
            pagerAdapter.setCards(this.matchedUsers, false, EditType.A_None, false);
    }

    /**
     * Any exception from dismiss is printed and swallowed, so a failing dismiss does not stop the
     * event handler.
     */
    private void dismissRequestDialog() {
        if (requestDialog != null) {
            try {
                requestDialog.dismiss();
                Logger.debug("mRequestDialog dismiss() called");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The item order, take photo, local photo, cancel, is the index order
     * AvatarSourceClickListener receives.
     */
    final void showAvatarChooser() {

        String[] items = new String[]{getString(R.string.takepic),
                getString(R.string.localphoto), getString(R.string.cancel)};
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(getString(R.string.setphoto));
        builder.setItems(items, new AvatarSourceClickListener(this)).create().show();
    }

    /**
     * Compares calendar year and day of year in the default time zone. Example: last on day 100
     * and now on day 101 of the same year gives true; the same day gives false; any earlier year
     * gives true.
     */
    private static boolean isEarlierDay(long last) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(last);
        int lastYear = time.get(Calendar.YEAR);
        int OldDay = time.get(Calendar.DAY_OF_YEAR);
        time = Calendar.getInstance();
        int nowYear = time.get(Calendar.YEAR);
        int nowDay = time.get(Calendar.DAY_OF_YEAR);
        return nowYear > lastYear || (nowYear == lastYear && nowDay > OldDay);
    }

    /**
     * Reads the key markSayHelloSent writes; false when absent.
     */
    private static boolean isSayHelloSent(String targetId) {
        return PrefsUtil.getBoolean("sayhello_targetid_key_prefix" + targetId,
                false);
    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the call shows the keyboard when it is hidden
     * and hides it when shown.
     */
    private void toggleKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, 2);
    }

    /**
     * setCards calls this when no cards remain, swapping the pager and bottom bar for the no-data
     * view.
     */
    public final void showEmptyState() {
        findViewById(R.id.intelligent_no_data).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_edit_page_area).setVisibility(View.GONE);
        findViewById(R.id.ll_bottom).setVisibility(View.GONE);
    }

    /**
     * The static callback is set before the screen starts so its result can reach onResult here.
     */
    final void bindWeibo() {
        OauthActivity4Scope.setCallback(this);
        Intent intent = new Intent(this, OauthActivity4Scope.class);
        intent.putExtra("WEIBO_ACTION", "ACTION_BIND_WEIBO");
        startActivity(intent);
    }

    /**
     * The old timer is cancelled so two animations never move the same views; any error from
     * cancel is ignored.
     */
    private void runLayoutAnimation(final AnimationState animationState,
            final View editRoot, final View rlHead) {
        if (layoutTimer != null) {
            try {
                layoutTimer.cancel();
            } catch (Exception e) {
                // 忽略取消计时器时的错误
            }
        }
        layoutTimer = new Timer();
        final LayoutUpdateTask task =
                new LayoutUpdateTask(this, rlHead, animationState, editRoot);
        DelayedPostTask downUp = new DelayedPostTask(this, animationState, task);

        // The DelayedPostTask starts at once and repeats every 10 ms on the Timer's own thread
        // until the next runLayoutAnimation cancels the timer.
        layoutTimer.schedule(downUp, 0, 10);
    }

    /**
     * Follow type 1 means already followed: the button shows the followed text in the selected
     * state. The user is stored as followLayout's tag for the unfollow branch of onClick.
     */
    void updateFollowButton(final User info) {
        boolean idolized = info.getFollowType() == 1;
        followLayout.setTag(info);
        Button button = (Button) followLayout.findViewById(R.id.btn_follow);
        if (idolized) {
            button.setText(R.string.profile_attent_yet);
            button.setSelected(true);
        } else {
            button.setText(R.string.follow);
            button.setSelected(false);
        }
    }

    /**
     * A disabled layout stops further greetings to this target; the state comes from the shared
     * preference key.
     */
    void updateSayHelloButton(final String targetId) {
        boolean isSayHello = isSayHelloSent(targetId);
        Button btnHi = (Button) sayHelloLayout.findViewById(R.id.btn_hi);
        if (isSayHello) {
            btnHi.setText(R.string.sent);
            sayHelloLayout.setEnabled(false);
        } else {
            btnHi.setText(R.string.say_hello);
            sayHelloLayout.setEnabled(true);
        }
    }

    /**
     * Owns the card views and drives the pager: setCards builds the list, page events select cards
     * and trigger one-shot work, and clicks on the C to F prompt cards open the matching editor.
     * tagsLoaded, matchStarted and dialogShown keep that one-shot work from repeating on every
     * settle.
     */
    static class RecommendPagerAdapter extends PagerAdapter implements OnPageChangeListener,
            OnClickListener {

        final IntelligentActivity activity;
        /**
         * tagsLoaded keeps the tag editor from being configured twice; matchStarted blocks
         * repeated matching or result display; dialogShown stops a second contact-permission
         * dialog while one is up.
         */
        boolean tagsLoaded = false;
        boolean matchStarted = false;
        boolean dialogShown = false;

        private ArrayList<ViewGroup> cards = new ArrayList<>();
        /**
         * Cursor for createNextCard: a call only examines types declared after this one. setCards
         * resets it to A_None before each build.
         */
        private EditType resumeAfterType = EditType.A_None;
        /**
         * Types of the cards placed in the first and second push slots; setCards stamps the
         * matching push time when called with animation for one of these types.
         */
        private EditType firstPushType = EditType.A_None;

        private EditType secondPushType = EditType.A_None;

        private ImageLoader imageLoader = ImageLoader.getInstance();
        /**
         * Remembered across setCards so a rebuild returns to the same page, clamped to the new
         * size.
         */
        private int currentPage;

        /**
         * Two-stop close on the last page: the first idle there sets lastPageReached, the second
         * sets finishPending and finishes the activity.
         */
        private boolean lastPageReached = false;
        private boolean finishPending = false;

        /**
         * Defaults to a smooth scroll back to the remembered page.
         */
        public final void setCards(List<User> newCards, boolean animation,
                EditType itemType) {
            setCards(newCards, animation, itemType, true);
        }

        public final void setCards(List<User> newCards, boolean animation,
                EditType itemType, boolean smooth) {

            // Cleared so a rebuild never counts an earlier stop toward closing the screen.
            lastPageReached = false;
            finishPending = false;

            // onResult passes animation=true with G_SNS; when that type fills a push slot,
            // stamping its time makes isEarlierDay false for the rest of the day, so the slot is
            // not filled again until tomorrow.
            if (animation) {
                if (itemType == firstPushType) {
                    PrefsUtil.putLong("intelligent_first_push_time",
                            System.currentTimeMillis());
                    PrefsUtil.commit();
                }
                if (itemType == secondPushType) {
                    PrefsUtil.putLong("intelligent_second_push_time",
                            System.currentTimeMillis());
                    PrefsUtil.commit();
                }
            }
            if (newCards != null) {
                ArrayList<RelativeLayout> newList = new ArrayList<>(newCards.size());
                for (Object item : newCards) {
                    User card = (User) item;
                    // Inflated without a parent; instantiateItem adds each view to the pager
                    // later.
                    RelativeLayout root = (RelativeLayout) LayoutInflater.from(activity)
                            .inflate(R.layout.item_intelligent_card_person, null);

                    ImageView headView = (ImageView) root.findViewById(R.id.profile_personal_icon);
                    imageLoader.displayImage(card.getAvatar(), headView,
                            ImageOptions.avatarWithHandlerOptions);

                    ImageView vipView = (ImageView) root.findViewById(R.id.profile_vip);
                    if (card.isVip())
                        vipView.setVisibility(View.VISIBLE);
                    else
                        vipView.setVisibility(View.INVISIBLE);

                    ImageView industry = (ImageView) root.findViewById(R.id.iv_industry);
                    if (TextUtils.isEmpty(card.getIndustryId()))
                        industry.setVisibility(View.GONE);
                    else {
                        industry.setVisibility(View.VISIBLE);
                        industry.setImageResource(UiUtil.getDegreeIcon(card
                                .getIndustryId()));
                    }

                    TextView name = (TextView) root.findViewById(R.id.tv_display_name);
                    name.setText(card.getDisplayName());

                    // A school line is only filled when UiUtil finds an education matching the two
                    // users' lists; otherwise those views keep their layout defaults.
                    Education school = UiUtil.getMatchingEducation(
                            activity.currentUser.getEducationList(),
                            card.getEducationList());

                    if (school != null) {
                        TextView schoolLevel = (TextView) root.findViewById(R.id.tv_school_years);
                        schoolLevel.setVisibility(View.VISIBLE);
                        try {
                            // The first four characters of the start time are parsed as the year;
                            // a short or non-numeric start time throws and hides the label
                            // instead.
                            int end = Integer.parseInt(school.getStartTime().substring(0, 4));
                            int[] splited = UiUtil.splitDigits(end);
                            schoolLevel.setText(new StringBuffer().append(splited[1])
                                    .append(splited[0]).append("级").toString());
                        } catch (Exception e) {
                            schoolLevel.setVisibility(View.GONE);
                        }

                        TextView schoolView = (TextView) root.findViewById(R.id.tv_school);
                        schoolView.setText(school.getSchool() + school.getMajor());
                    }

                    TextView title = (TextView) root.findViewById(R.id.tv_title);
                    if (TextUtils.isEmpty(card.getTitle()))
                        title.setVisibility(View.GONE);
                    else {
                        title.setVisibility(View.VISIBLE);
                        title.setText(card.getTitle());
                    }

                    TextView companyView = (TextView) root.findViewById(R.id.tv_company);
                    companyView.setText(card.getCompany());

                    LinearLayout introductLayout =
                            (LinearLayout) root.findViewById(R.id.person_introduction_layout);

                    TextView introduction =
                            (TextView) root.findViewById(R.id.person_introduction_txt);
                    if (!TextUtils.isEmpty(card.getDesc())) {
                        introductLayout.setVisibility(View.VISIBLE);
                        introduction.setText(card.getDesc());
                    } else
                        introductLayout.setVisibility(View.GONE);

                    root.setTag(card);
                    newList.add(root);
                }

                resumeAfterType = EditType.A_None;

                // First push slot, filled at most once a day. Example: with 5 user cards the
                // prompt goes in at index 3, giving users 0 to 2, the prompt, then users 3 and 4;
                // with 3 or fewer it is appended.
                if (isEarlierDay(PrefsUtil.getLong("intelligent_first_push_time", 0L))) {
                    RelativeLayout newCard = createNextCard();
                    if (newCard != null) {
                        if (newList.size() > 3)
                            newList.add(3, newCard);
                        else
                            newList.add(newCard);

                        firstPushType = (EditType) newCard.getTag();
                    }
                }

                // is_say_hello is set by handleCurrentCard when a match returns nobody; until then
                // the tell-them card is added, otherwise a second prompt card may be added once a
                // day.
                boolean isSayHello =
                        PrefsUtil.getUserBoolean(this.activity.userId, "is_say_hello",
                                false);
                long last =
                        PrefsUtil.getLong("intelligent_second_push_time", 0L);

                if (!isSayHello) {
                    RelativeLayout tellThemCard =
                            (RelativeLayout) LayoutInflater.from(this.activity).inflate(
                                    R.layout.item_intelligent_card_tell_them, null);
                    tellThemCard.setTag(EditType.J_TELL);
                    tellThemCard.findViewById(R.id.rl_head).setOnClickListener(
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    handleCurrentCard();
                                }
                            });
                    newList.add(tellThemCard);

                    // Stamping the second push time here means that after is_say_hello becomes
                    // true, no second prompt card appears on the same day.
                    PrefsUtil.putLong("intelligent_second_push_time", System.currentTimeMillis());
                    PrefsUtil.commit();
                } else if (isEarlierDay(last)) {
                    RelativeLayout card = createNextCard();
                    if (card != null) {
                        newList.add(card);
                        secondPushType = (EditType) card.getTag();
                    }
                }

                // The old list is replaced only after the new one is fully built.
                this.cards.clear();
                cards.addAll(newList);
            } else
                cards.clear();

            if (cards.size() == 0)
                activity.showEmptyState();
            else {
                // Setting the adapter again makes the pager drop its pages and instantiate the new
                // views.
                activity.viewPager.setAdapter(this);
                activity.viewPager.setOnPageChangeListener(this);
                if (currentPage >= cards.size())
                    currentPage = cards.size() - 1;

                // Page 0 gets onPageSelected called directly because the pager fires no selection
                // when it is already there. A tell-them or tag card at page 0 also goes through
                // the idle handler so its one-shot work runs; other cards only animate their
                // action bar.
                if (currentPage > 0) {
                    activity.viewPager.setCurrentItem(currentPage, smooth);
                    onPageScrollStateChanged(0);
                } else {
                    onPageSelected(currentPage);

                    if (activity.pagerAdapter.getCurrentCard().getTag() == EditType.J_TELL
                            || activity.pagerAdapter.getCurrentCard().getTag() == EditType.H_Tag)
                        onPageScrollStateChanged(0);
                    else
                        onCardSelected(currentPage);
                }
            }
        }

        // 从上一张资料卡片的类型之后，找出下一张需要完善资料的卡片
        private RelativeLayout createNextCard() {
            RelativeLayout card = null;

            // Stays true until resumeAfterType has been passed, so types up to and including the
            // cursor are skipped.
            boolean next = true;

            EditType[] enums = EditType.values();
            for (int i = 0; i < enums.length; i++) {
                EditType type = enums[i];
                // Example: with the cursor at A_None the scan begins at the next declared type; if
                // that yields B_Head, the cursor becomes B_Head and a second call in the same
                // build starts after it.
                if (type == resumeAfterType && next) {
                    next = false;
                    continue;
                }
                if (next)
                    continue;
                switch (type) {
                    case A_None:
                        break;
                    case B_Head: {
                        if (TextUtils.isEmpty(activity.currentUser.getAvatar())) {
                            card =
                                    (RelativeLayout) LayoutInflater.from(
                                            this.activity).inflate(
                                            R.layout.item_intelligent_card_head_update, null);
                            card.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.showAvatarChooser();
                                }
                            });
                            card.setTag(EditType.B_Head);
                        }
                        break;
                    }
                    case C_WorkDesc: {
                        if (TextUtils.isEmpty(activity.currentUser.getworkDesc())) {
                            card =
                                    (RelativeLayout) LayoutInflater.from(
                                            this.activity).inflate(
                                            R.layout.item_intelligent_card_workdesc_update, null);
                            card.setTag(EditType.C_WorkDesc);
                            card.setOnClickListener(this);
                        }
                        break;
                    }
                    case D_Email: {
                        if (TextUtils.isEmpty(activity.currentUser.getEmail())) {
                            card =
                                    (RelativeLayout) LayoutInflater.from(this.activity)
                                            .inflate(
                                                    R.layout.item_intelligent_card_email_update,
                                                    null);
                            card.setOnClickListener(this);
                            card.setTag(EditType.D_Email);
                        }
                        break;
                    }
                    case E_Profession: {
                        // A profession card is needed when the list is null or empty, or any entry
                        // is null or has no start date.
                        boolean empty = false;
                        if (activity.currentUser.getProfessionList() == null
                                || activity.currentUser.getProfessionList()
                                .size() == 0) {
                            empty = true;
                        } else {
                            for (Object professionObj : activity.currentUser
                                    .getProfessionList()) {

                                Profession profession = (Profession) professionObj;
                                if (profession == null
                                        || TextUtils.isEmpty(profession.getStartTimeStr())) {
                                    empty = true;
                                    break;
                                }
                            }
                        }

                        if (empty) {
                            card =
                                    (RelativeLayout) LayoutInflater.from(this.activity)
                                            .inflate(
                                                    R.layout.item_intelligent_card_work_profession_update,
                                                    null);
                            // Prefills from the first entry lacking a start or end date, the same
                            // entry showEditCard picks for editing.
                            Profession profession = null;
                            for (Object professionObj : activity.currentUser
                                    .getProfessionList()) {
                                Profession candidate = (Profession) professionObj;
                                if (candidate == null
                                        || TextUtils.isEmpty(candidate.getStartTimeStr())
                                        || TextUtils.isEmpty(candidate.getEndTimeStr())) {
                                    profession = candidate;
                                    break;
                                }
                            }
                            UnderlinedTextView company =
                                    (UnderlinedTextView) card.findViewById(R.id.tv_company);

                            UnderlinedTextView title =
                                    (UnderlinedTextView) card.findViewById(R.id.tv_title);
                            UnderlinedTextView startTime = (UnderlinedTextView) card
                                    .findViewById(R.id.tv_begintime);

                            UnderlinedTextView endTime = (UnderlinedTextView) card
                                    .findViewById(R.id.tv_endtime);

                            if (profession != null) {
                                company.setText(profession.getCompany());
                                title.setText(profession.getTitle());
                                startTime.setText(profession.getStartTimeStr());
                                endTime.setText(profession.getEndTimeStr());
                            }

                            card.setOnClickListener(this);
                            card.setTag(EditType.E_Profession);
                        }
                        break;
                    }
                    case F_Education: {
                        // Only offered when an incomplete education exists; getIncompleteEducation
                        // may blank an end time equal to the marker it checks.
                        Education edu = getIncompleteEducation();
                        if (edu != null) {
                            card =
                                    (RelativeLayout) LayoutInflater.from(this.activity)
                                            .inflate(
                                                    R.layout.item_intelligent_card_education_update,
                                                    null);

                            UnderlinedTextView startTime =
                                    (UnderlinedTextView) card.findViewById(R.id.tv_school_start_time);
                            UnderlinedTextView endTime =
                                    (UnderlinedTextView) card.findViewById(R.id.tv_school_end_time);
                            UnderlinedTextView school =
                                    (UnderlinedTextView) card.findViewById(R.id.tv_school);
                            UnderlinedTextView degree =
                                    (UnderlinedTextView) card.findViewById(R.id.tv_degree);
                            school.setText(edu.getSchool());
                            degree.setText(edu.getDegree());
                            UnderlinedTextView college =
                                    (UnderlinedTextView) card.findViewById(R.id.tv_college);
                            college.setText(edu.getCollege());
                            startTime.setText(edu.getStartTime());
                            String endTimeStr = edu.getEndTime();
                            if (TextUtils.isEmpty(endTimeStr))
                                endTimeStr = "";
                            "至今".equals(endTimeStr);
                            endTime.setText(edu.getEndTime());
                            card.setOnClickListener(this);
                            card.setTag(EditType.F_Education);
                        }
                        break;
                    }
                    case G_SNS: {
                        // Any binding whose thirdId is "1" suppresses the card, even if other
                        // bindings came first; with no bindings at all the card is shown.
                        boolean needSns = false;
                        if (activity.currentUser.accountBinds() != null
                                && activity.currentUser.accountBinds()
                                .size() != 0) {
                            for (AccountBind accountBind : activity.currentUser
                                    .accountBinds()) {
                                if ("1".equals(accountBind.thirdId)) {
                                    needSns = false;
                                    break;
                                }
                                needSns = true;
                            }
                        } else {
                            needSns = true;
                        }

                        if (needSns) {
                            card =
                                    (RelativeLayout) LayoutInflater.from(this.activity)
                                            .inflate(
                                                    R.layout.item_intelligent_card_sns_update,
                                                    null);
                            card.setTag(EditType.G_SNS);
                            card.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.bindWeibo();
                                }
                            });
                        }
                        break;
                    }
                    case H_Tag: {
                        // Offered while the user has fewer than 3 tags or none loaded.
                        boolean needTags =
                                activity.currentUser.listTags == null
                                        || activity.currentUser.listTags.size() < 3;
                        if (needTags) {
                            card =
                                    (RelativeLayout) LayoutInflater.from(this.activity)
                                            .inflate(
                                                    R.layout.item_intelligent_card_tags_update,
                                                    null);
                            card.setTag(EditType.H_Tag);
                        }
                        break;
                    }
                    default:
                        break;
                }
                // The first qualifying type wins, and its type becomes the new cursor.
                if (card != null) {
                    resumeAfterType = (EditType) card.getTag();
                    return card;
                }
            }
            // Null when no type after the cursor qualifies; setCards then adds no card for that
            // slot.
            return card;
        }

        private RecommendPagerAdapter(IntelligentActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs whenever a card settles but acts only on the tell-them card. Without a previous
         * response it asks about contacts or starts matching; with a response and no match started
         * on this visit it shows the matched users and wires the tell-them button.
         */
        final void handleCurrentCard() {
            ViewGroup root = getCurrentCard();
            if (root != null) {
                Object tag = root.getTag();
                if (tag != null && tag.equals(EditType.J_TELL)
                        && MatchService.lastResponse == null
                        && !matchStarted
                        && !dialogShown) {

                    // Stored per user; until it is true the contact-reading dialog is shown
                    // instead of matching.
                    boolean isUploaded =
                            PrefsUtil.getUserBoolean(activity.userId,
                                    "contact_uploaded", false);

                    if (!isUploaded) {

                        // The dialog cannot be dismissed by back; its two listeners receive this
                        // adapter so they can act on the choice.
                        new AlertDialogBuilder(this.activity
                                .getActivity2())
                                .setMessage(R.string.tip_need_read_contact)
                                .setPositiveButton(R.string.btn_i_konw,
                                        new ContactTipClickListener(this))
                                .setNegativeButton(R.string.cancel, new DismissClickListener(this))
                                .setCancelable(false).create().show();

                        dialogShown = true;

                    } else {
                        // The time is taken before the match starts and stored per user as
                        // upload_time only when the request is actually made.
                        long uploadTime = System.currentTimeMillis();
                        if (NetworkUtil
                                .isNetworkAvailable(activity)) {
                            EventBus.getDefault().register(activity);
                            if (activity.requestDialog == null) {
                                activity.requestDialog = new LoadingDialog(activity);
                                activity
                                        .requestDialog
                                        .setMessage(R.string.tip_waiting);
                                activity.requestDialog.setCancelable(true);
                                activity.requestDialog
                                        .setOnCancelListener(new MatchCancelListener(activity));
                            }
                            activity.requestDialog.show();

                            MatchService.startMatch(
                                    activity.getApplicationContext(), false);
                            PrefsUtil.putUserLong(activity.userId,
                                    "upload_time", uploadTime);
                            PrefsUtil.commit();
                        } else {
                            ToastUtil.showToast(activity,
                                    R.string.no_network, 0);
                        }

                        // Set even when offline, so settling here again does nothing until
                        // resetFlags, release or a match.finished event clears it.
                        matchStarted = true;
                        dialogShown = false;
                    }
                } else if (tag != null && tag.equals(EditType.J_TELL)
                        && MatchService.lastResponse != null
                        && !matchStarted) {

                    // Disabled until results with at least one user are wired below.
                    activity.tellThemButton.setEnabled(false);

                    if (MatchService.lastResponse != null) {
                        ViewGroup tellThemHead = (ViewGroup) root.findViewById(R.id.rl_head);
                        ViewGroup tellThemLayout = (ViewGroup) root.findViewById(R.id.rl_them);
                        View noMatch = root.findViewById(R.id.no_match);

                        final UserDetailResponse lastResponse = MatchService.lastResponse;
                        final List<User> users = lastResponse.getUsers();
                        // No matched users: the no-match view is shown and is_say_hello is stored,
                        // so setCards stops adding the tell-them card.
                        if (users == null || users.size() == 0) {
                            tellThemHead.setVisibility(View.INVISIBLE);
                            noMatch.setVisibility(View.VISIBLE);
                            tellThemLayout.setVisibility(View.INVISIBLE);
                            activity.tellThemButton.setEnabled(false);
                            PrefsUtil.putUserBoolean(activity.userId, "is_say_hello", true);
                            PrefsUtil.commit();
                        } else {
                            noMatch.setVisibility(View.INVISIBLE);
                            tellThemLayout.setVisibility(View.VISIBLE);
                            tellThemHead.setVisibility(View.INVISIBLE);
                            final CheckBox cbOther =
                                    (CheckBox) tellThemLayout.findViewById(R.id.cb_them_other);
                            TextView tvOther = (TextView) tellThemLayout
                                    .findViewById(R.id.tv_them_other);
                            // The count of extra ids fills the "other friends" label; the label
                            // and its checkbox are hidden when that list is empty.
                            tvOther.setText(activity.getString(R.string.other_friends_totell,
                                    String.valueOf(lastResponse.getIds().size())));

                            GridView userInfos =
                                    (GridView) tellThemLayout.findViewById(R.id.gv_them);

                            if (lastResponse.getIds() == null
                                    || lastResponse.getIds()
                                    .size() == 0) {
                                tvOther.setVisibility(View.INVISIBLE);
                                cbOther.setVisibility(View.INVISIBLE);
                            }
                            // setUsers preselects every matched user, so all are greeted unless
                            // unchecked.
                            final SayHelloAdapter resultAdapter = new SayHelloAdapter(activity);
                            userInfos.setAdapter(resultAdapter);
                            resultAdapter.setUsers(users);

                            activity.tellThemButton.setEnabled(true);
                            activity.tellThemButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Recipients are the other ids when that box is checked, plus
                                    // the grid's selected ids; an empty result only shows a toast.
                                    LinkedList<String> ids = new LinkedList<>();
                                    if (cbOther.isChecked())
                                        ids.addAll(lastResponse.getIds());

                                    ids.addAll(resultAdapter.getSelectedIds());

                                    if (ids.size() == 0)
                                        ToastUtil
                                                .showToast(activity, R.string.check_tell_user);
                                    else {
                                        String[] idArray = new String[ids.size()];
                                        ids.toArray(idArray);
                                        try {
                                            activity.batchSayHelloRequest =
                                                    MessageApi.sayHiAll(
                                                            activity.userId,
                                                            idArray, false,
                                                            new SayHelloCallback(
                                                                    activity,
                                                                    idArray,
                                                                    activity,
                                                                    true));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            tellThemLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    matchStarted = true;
                }
            }
        }

        /**
         * Returns null instead of throwing when the pager index is outside the list, including an
         * empty list.
         */
        public final ViewGroup getCurrentCard() {
            ViewGroup root = null;
            try {
                int currentItem = activity.viewPager.getCurrentItem();
                root = cards.get(currentItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return root;
        }

        /**
         * Reverses the match setup: stops event delivery, disables the tell-them button and clears
         * both guards.
         */
        public final void release() {
            EventBus.getDefault().unregister(activity);
            activity.tellThemButton.setEnabled(false);
            dialogShown = false;
            matchStarted = false;
        }

        /**
         * Called from onStop so the next visit reloads tags and can show match results again.
         */
        public final void resetFlags() {
            matchStarted = false;
            tagsLoaded = false;
        }

        /**
         * Skips entries with college, start and end time all filled and an end time other than the
         * marker; the first other entry is returned, with a marker end time blanked first. That
         * change is made on the entry in currentUser's list itself.
         */
        public final Education getIncompleteEducation() {
            if (activity.currentUser.getEducationList() != null
                    && activity.currentUser.getEducationList().size() != 0) {
                for (Object educationObj : activity.currentUser.getEducationList()) {
                    Education education = (Education) educationObj;
                    if (education != null && !TextUtils.isEmpty(education.getCollege())
                            && !TextUtils.isEmpty(education.getStartTime())
                            && !TextUtils.isEmpty(education.getEndTime())
                            && !"至今".equals(education.getEndTime()))
                        continue;
                    if ("至今".equals(education.getEndTime()))
                        education.setEndTime("");
                    return education;
                }
            }
            return null;
        }

        /**
         * Pages are the prebuilt card views, so destroyItem only detaches them and instantiateItem
         * only reattaches them.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            container.removeView((View) view);
        }

        @Override
        public int getCount() {
            return this.cards == null ? 0 : cards.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = cards.get(position);
            container.addView(view);
            return view;
        }

        /**
         * instantiateItem returns the view itself, so identity is the right match.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Listener for the C to F prompt cards; opening an editor requires the network.
         */
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof EditType) {
                if (NetworkUtil.isNetworkAvailable(activity.getActivity2())) {
                    EditType type = (EditType) tag;
                    activity.showEditCard(type);
                } else {
                    ToastUtil.showToast(activity.getActivity2(), R.string.networkerror);
                }
            }
        }

        /**
         * When the page being scrolled from is at the pager's child count minus two and the offset
         * stays below 0.99, the last-page flags are cleared, restarting the two-stop count.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (position == (activity.viewPager.getChildCount() - 2)) {
                if (Float.compare(positionOffset, 0.99F) < 0) {
                    lastPageReached = false;
                    finishPending = false;
                }
            }

            // Past the halfway point the current action views slide away; the next card's view
            // comes back when scrolling settles.
            if (positionOffset > 0.5f)
                activity.hideAllCards();
            applyScale(position, positionOffset);
        }

        /**
         * State 0 is SCROLL_STATE_IDLE, and setCards also calls this directly. Example on a 7-card
         * list: settling on index 6 sets lastPageReached, settling there again sets finishPending
         * and finishes; settling anywhere else clears both.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == 0) {
                // 在最后一页再次停止滑动时关闭页面
                try {
                    // The last-page test compares against the number of cards.
                    if (activity.viewPager.getCurrentItem() == (cards
                            .size() - 1)) {
                        if (lastPageReached)
                            finishPending = true;
                        else
                            lastPageReached = true;
                    } else {
                        lastPageReached = false;
                        finishPending = false;
                    }

                    if (finishPending) {
                        activity.finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After the close check, the settled card updates the action bar, runs the
                // tell-them logic and, for a tag card, the one-time tag editor setup.
                onCardSelected(activity.viewPager.getCurrentItem());
                handleCurrentCard();
                ViewGroup root = getCurrentCard();
                if (root != null) {
                    Object tag = root.getTag();
                    if (tag != null && tag.equals(EditType.H_Tag) && !tagsLoaded) {
                        tagsLoaded = true;
                        activity.currentUser.accountBinds();
                        TagsEditorView tagsEditor =
                                (TagsEditorView) root.findViewById(R.id.tag_editor);
                        EditorStyle style = new EditorStyle();
                        // Example: with 4 existing tags, visibleCount is 20 - 4 = 16.
                        int existingTagCount =
                                activity.currentUser.listTags != null ? activity.currentUser
                                        .listTags.size() : 0;
                        style.paddingCount = 5;
                        style.itemMarginPx = 4.f;
                        style.titleTextSize = 5.f;
                        style.visibleCount = 20 - existingTagCount;
                        style.subTextSize = 12;
                        style.lineSpacing = 2;
                        style.shadowRadius = 2;
                        style.shadowEnabled = true;
                        style.showFrame = false;
                        style.showDivider = true;

                        tagsEditor.setConfig(style);

                        if (cachedTags != null) {
                            setupTagEditor(cachedTags, tagsEditor);
                        } else {
                            // Asks for 18 tags based on company and title; RecommendLoadCallback
                            // receives the editor to fill.
                            PassportApi.getPersonalTag(activity.userId,
                                    activity.currentUser.getCompany(),
                                    activity.currentUser.getTitle(), 18,
                                    new RecommendLoadCallback(this, activity, true, tagsEditor));
                        }
                    }
                }
            }
        }

        /**
         * Builds "n/total" with the page number in blue and the rest in grey. Example: position 2 of
         * 10 cards gives "3/10", blue over [0,1) and grey over [1,4).
         */
        @Override
        public void onPageSelected(int position) {
            // Stored so setCards can return to this page after a rebuild.
            currentPage = position;
            StringBuilder pageIndicator = new StringBuilder().append(position + 1).append("/")
                    .append(cards.size());
            activity.pageIndicator.setText(pageIndicator.toString());
            SpannableStringBuilder style =
                    new SpannableStringBuilder(activity.pageIndicator.getText().toString());
            ForegroundColorSpan buleSpan =
                    new ForegroundColorSpan(
                            activity.getResources().getColor(R.color.font_blue_2eb3ea));
            ForegroundColorSpan grey =
                    new ForegroundColorSpan(activity.getResources().getColor(R.color.grey));
            int separatorIndex = pageIndicator.indexOf("/");
            style.setSpan(buleSpan, 0, separatorIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(grey, separatorIndex, activity.pageIndicator.getText()
                    .toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.pageIndicator.setText(style);
            applyScale(position, 0);
        }

        /**
         * Neighbours sit at 0.9 scale and 0.5 alpha, the current card at full size. Example:
         * offset 0 gives the current card 1.0 and 1.0 and neighbours 0.9 and 0.5; offset 0.5 gives
         * 0.95 scale and 0.75 alpha on all three.
         */
        private void applyScale(int position, float offset) {
            float currentVerticalScale = offset * (1f - 0.9f) + 0.9f;
            float nextVerticalScale = (1f - offset) * (1f - 0.9f) + 0.9f;

            float currentAlpha = offset * (1f - 0.5f) + 0.5f;
            float nextAlpha = (1f - offset) * (1f - 0.5f) + 0.5f;
            try {
                View childView = cards.get(position);
                childView.setScaleY(nextVerticalScale);
                childView.setAlpha(nextAlpha);
                if ((position - 1) >= 0) {
                    View leftView = cards.get(position - 1);
                    leftView.setScaleY(currentVerticalScale);
                    leftView.setAlpha(currentAlpha);
                }
                if ((position + 1) < cards.size()) {
                    View rightView = cards.get(position + 1);
                    rightView.setScaleY(currentVerticalScale);
                    rightView.setAlpha(currentAlpha);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * User cards refresh the greet and follow buttons and show the I_Smart bar; prompt cards
         * show the action view mapped to their own type.
         */
        private void onCardSelected(int position) {
            try {
                View currentView = null;
                currentView = cards.get(position);
                if (currentView != null) {
                    Object tag = currentView.getTag();
                    if (tag != null) {
                        if (tag instanceof User) {
                            User info = (User) tag;
                            activity.updateSayHelloButton(info.getTargetId());
                            activity.updateFollowButton(info);
                            showCardAnimation(EditType.I_Smart);
                        } else if (tag instanceof EditType)
                            showCardAnimation((EditType) tag);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Views already visible are left alone; others slide up from their own height over 500 ms.
         */
        private void showCardAnimation(final EditType type) {
            final View card = activity.cardViews.get(type);
            if (card != null && card.getVisibility() != View.VISIBLE) {
                TranslateAnimation itemInAnsim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                itemInAnsim.setDuration(500);
                card.startAnimation(itemInAnsim);
                card.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The editor is filled 200 ms later through RefreshTagsRunnable; the tag button is enabled
         * and saves only when at least one tag is checked.
         */
        void setupTagEditor(final TagListResponse tags, final TagsEditorView view) {
            List<Tag> tagItems = tags.getTags();
            new Handler().postDelayed(new RefreshTagsRunnable(this, view, tagItems), 200);

            activity.tagOptButton.setEnabled(true);
            activity.tagOptButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (view.getCheckedTags() != null && view.getCheckedTags().size() != 0) {
                        ArrayList<Tag> checkedTagList = new ArrayList<>();
                        // checkedTagList receives the checked tags plus the user's existing ones,
                        // and SaveTagsCallback gets that list with the request.
                        final String tag = collectTagIds(view, checkedTagList);

                        ProfileApi.updateUserTag(activity.userId, tag,
                                new SaveTagsCallback(RecommendPagerAdapter.this, activity,
                                        true, checkedTagList));
                    } else {
                        ToastUtil.showToast(activity, R.string.tip_select_tag);
                    }
                }

            });
        }

        /**
         * The existing tags are added into the list getCheckedTags returns, then all ids are
         * joined by commas. Example: ids 7 and 12 give "7,12," and the last comma is removed to
         * give "7,12"; no tags give an empty string.
         */
        private String collectTagIds(final TagsEditorView view, List<Tag> tags) {
            List<Tag> checkedTags = view.getCheckedTags();
            if (activity.currentUser.listTags != null)
                checkedTags.addAll(activity.currentUser.listTags);

            if (tags != null)
                tags.addAll(checkedTags);

            StringBuffer tagBuffer = new StringBuffer();
            for (Tag oneTag : checkedTags)
                tagBuffer.append(oneTag.tagID + ",");
            int index = tagBuffer.lastIndexOf(",");
            if (index != -1)
                tagBuffer.deleteCharAt(index);
            return tagBuffer.toString();
        }
    }

    /**
     * Editor behind the profession section: its views open date wheels or the company and title
     * input screens, and submit validates, fills and sends the profession. A null profession means
     * submit adds a new one; otherwise the existing entry is updated in place.
     */
    static class EditActionProfession implements OnClickListener, EditAction {
        UnderlinedTextView companyView;
        UnderlinedTextView titleView;
        private UnderlinedTextView startTimeView;
        private UnderlinedTextView endTimeView;
        Profession profession;
        private String enterDateError;
        private String exitDateError;
        final IntelligentActivity activity;

        public EditActionProfession(IntelligentActivity activity, Profession profession,
                UnderlinedTextView company, UnderlinedTextView title,
                UnderlinedTextView startTime, UnderlinedTextView endTime) {
            this.activity = activity;
            exitDateError = activity.getString(R.string.exit_company_date_less);
            enterDateError = activity.getString(R.string.enter_company_date_bigger);
            this.profession = profession;
            companyView = company;
            titleView = title;
            startTimeView = startTime;
            endTimeView = endTime;

            companyView.setOnClickListener(this);
            titleView.setOnClickListener(this);
            startTimeView.setOnClickListener(this);
            endTimeView.setOnClickListener(this);
        }

        /**
         * The start picker is linked to the end field with the enter-date message, the end picker
         * to the start field with the exit-date message; company and title open input screens
         * whose results arrive through onActivityResult under 1024 and 1025.
         */
        @Override
        public void onClick(View v) {
            DateWheelWindow wheelWindow = null;

            if (v == startTimeView) {
                wheelWindow =
                        new DateWheelWindow(activity, 0, startTimeView.getTextView());

                wheelWindow.bindInput(endTimeView.getTextView(), enterDateError);
                wheelWindow.showAtLocation(activity.editRoot,
                        Gravity.BOTTOM, 0, 0);
            } else if (v == endTimeView) {
                wheelWindow =
                        new DateWheelWindow(activity, 1, endTimeView.getTextView());

                wheelWindow.bindInputAlternate(startTimeView
                        .getTextView(), exitDateError);
                wheelWindow.showAtLocation(activity.editRoot,
                        Gravity.BOTTOM, 0, 0);
            } else if (v == companyView)
                CompanyPositionInputActivity.start(activity, 0, 1024);
            else if (v == titleView)
                CompanyPositionInputActivity.start(activity, 1, 1025);
        }

        @Override
        public final void submit() {
            // Title, company and start date are required and checked in that order, with only the
            // first missing one reported; the end date may be blank.
            boolean isPass = true;

            if (TextUtils.isEmpty(titleView.getTextView().getText().toString().trim())) {
                isPass = false;
                ToastUtil.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.input_com_or_title_position));
            } else if (TextUtils.isEmpty(companyView.getTextView().getText().toString()
                    .trim())) {
                isPass = false;
                ToastUtil.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.input_com_or_title_company));
            } else if (TextUtils.isEmpty(startTimeView.getTextView().getText())) {
                isPass = false;
                ToastUtil.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.input_com_or_title_time));
            }

            if (isPass) {
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtil.showToast(activity.getApplicationContext(),
                            activity.getString(R.string.tip_network_error));
                    return;
                } else {
                    // A new profession gets a generated id and company id "0"; an existing one
                    // keeps its ids.
                    boolean shouldAdd = false;
                    if (profession == null) {
                        shouldAdd = true;
                        profession = new Profession();
                    }
                    profession.setUserId(activity.userId);
                    if (TextUtils.isEmpty(profession.getProfessionId()))
                        profession.setProfessionId(UiUtil.randomUuidCompact());
                    if (TextUtils.isEmpty(profession.getCompanyId()))
                        profession.setCompanyId("0");
                    profession.setTitle(titleView.getTextView().getText().toString().trim());
                    profession.setCompany(companyView.getTextView().getText()
                            .toString().trim());
                    if (TextUtils.isEmpty(profession.getCompanyId()))
                        profession.setCompanyId("0");
                    profession.setStartTimeStr(startTimeView.getTextView().getText()
                            .toString().trim());

                    // A blank end date is filled with the till_now text; isCurrent becomes "1"
                    // only when the end text equals the untilNow string.
                    if (TextUtils.isEmpty(endTimeView.getTextView().getText().toString().trim())) {
                        endTimeView.setText(activity.getString(R.string.till_now));
                    }
                    profession.setEndTimeStr(endTimeView.getTextView().getText().toString().trim());
                    if (profession.getEndTimeStr().equals(activity.getString(R.string.untilNow)))
                        profession.setIsCurrent("1");
                    else
                        profession.setIsCurrent("0");

                    // New entries go through addProfession, existing ones through
                    // updateProfession, each with its own callback.
                    if (shouldAdd)
                        ProfileApi.addProfession(profession,
                                new ProfessionSaveCallback(this, activity, true));
                    else
                        ProfileApi.updateProfession(profession,
                                new ProfessionUpdateCallback(this, activity, true));
                }
            }
        }

        /**
         * Nothing is reset; the cancel path does not use the return value.
         */
        @Override
        public final boolean clear() {
            return true;
        }
    }

    /**
     * Editor behind the education section: pickers for dates and degree, a screen for the major,
     * and submit writes all four values back onto the given education before updating it.
     */
    static class EditActionEducation implements OnClickListener, EditAction {
        private String enterSchoolError;
        private UnderlinedTextView startTimeView;
        private UnderlinedTextView endTimeView;
        private UnderlinedTextView degreeView;
        private String endDateError;
        UnderlinedTextView majorView;
        Education education;
        final IntelligentActivity activity;

        public EditActionEducation(IntelligentActivity activity, Education education,
                UnderlinedTextView startTime, UnderlinedTextView endTime,
                UnderlinedTextView major, UnderlinedTextView degree) {
            this.activity = activity;
            endDateError = activity.getString(R.string.gratuation_less);
            enterSchoolError = activity.getString(R.string.enter_school_date_bigger);
            this.education = education;
            startTimeView = startTime;
            endTimeView = endTime;
            degreeView = degree;
            majorView = major;
            startTimeView.setOnClickListener(this);
            endTimeView.setOnClickListener(this);
            degreeView.setOnClickListener(this);
            majorView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == startTimeView) {
                final DateWheelWindow startTimePicker =
                        new DateWheelWindow(activity, 0,
                                startTimeView.getTextView(),
                                0);
                startTimePicker.bindInput(endTimeView.getTextView(), enterSchoolError);
                startTimePicker.showAtLocation(activity.editRoot,
                        Gravity.BOTTOM, 0, 0);
            } else if (v == endTimeView) {
                final DateWheelWindow endTimePicker =
                        new DateWheelWindow(activity, 1,
                                endTimeView.getTextView(), 0);

                endTimePicker.bindInputAlternate(startTimeView.getTextView(), endDateError);
                endTimePicker.showAtLocation(activity.editRoot,
                        Gravity.BOTTOM, 0, 0);
            } else if (v == degreeView) {
                // Degree choices are fixed: ids 1, 2 and 3 with localized names, shown in a
                // DegreeWheelWindow that writes into the degree field.
                ArrayList<DegreeBaseInfo> degrees = new ArrayList<DegreeBaseInfo>();
                DegreeBaseInfo bachelor = new DegreeBaseInfo();
                bachelor.setId(1);
                bachelor.setName(activity.getString(R.string.degree_bachelor));
                DegreeBaseInfo master = new DegreeBaseInfo();
                master.setId(2);
                master.setName(activity.getString(R.string.degree_master));
                DegreeBaseInfo doctor = new DegreeBaseInfo();
                doctor.setId(3);
                doctor.setName(activity.getString(R.string.degree_doctor));
                degrees.add(bachelor);
                degrees.add(master);
                degrees.add(doctor);
                DegreeWheelWindow degreeWheelWindow =
                        new DegreeWheelWindow(activity, degreeView.getTextView(),
                                degrees);
                degreeWheelWindow.showAtLocation(activity.editRoot,
                        Gravity.BOTTOM, 0, 0);

            } else if (v == majorView)
                SelectProfessionListActivity.start(activity, education.getSchool());

        }

        /**
         * All four fields are required and checked in order: major, degree, start, end.
         */
        @Override
        public final void submit() {
            boolean isPass = true;

            if (TextUtils.isEmpty(majorView.getTextView().getText().toString()
                    .trim())) {
                isPass = false;
                ToastUtil.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.majorisneeded));
            } else if (TextUtils.isEmpty(degreeView.getTextView().getText().toString().trim())) {
                isPass = false;
                ToastUtil.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.degreeisneeded));
            } else if (TextUtils.isEmpty(startTimeView.getTextView().getText().toString()
                    .trim())) {
                isPass = false;
                ToastUtil.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.starttime_is_needed));
            } else if (TextUtils.isEmpty(endTimeView.getTextView().getText().toString()
                    .trim())) {
                isPass = false;
                ToastUtil.showToast(activity.getApplicationContext(),
                        activity.getString(R.string.endtime_is_needed));
            }

            if (isPass) {
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtil.showToast(activity.getApplicationContext(),
                            activity.getString(R.string.tip_network_error));
                    return;
                } else {
                    // The text of the field held as majorView is saved as the college.
                    education.setUserId(activity.userId);
                    education.setCollege(majorView.getTextView().getText().toString()
                            .trim());
                    education.setDegree(degreeView.getTextView().getText().toString()
                            .trim());
                    education.setStartTime(startTimeView.getTextView().getText()
                            .toString().trim());

                    education.setEndTime(endTimeView.getTextView().getText().toString()
                            .trim());

                    ProfileApi.updateEducation(education,
                            new EducationSaveCallback(this, activity, true));
                }
            }
        }

        @Override
        public final boolean clear() {
            return true;
        }
    }

    /**
     * Grid of matched users on the tell-them card, each with a checkbox; selectedIds holds the
     * target ids to greet, and rows are not clickable.
     */
    static class SayHelloAdapter extends BaseAdapter implements OnClickListener {

        private final List<User> users = new LinkedList();
        private final LinkedList<String> selectedIds = new LinkedList();
        private ImageLoader imageLoader = ImageLoader.getInstance();
        final IntelligentActivity activity;

        /**
         * Every incoming user's id is added to selectedIds, so all start checked.
         */
        public final void setUsers(final List<User> newUsers) {
            this.users.clear();
            if (newUsers != null) {
                this.users.addAll(newUsers);
                for (User oneUser : users) {
                    selectedIds.add(oneUser.getTargetId());
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Returns a copy, so callers cannot change the selection.
         */
        public final List<String> getSelectedIds() {
            LinkedList<String> result = new LinkedList();
            result.addAll(selectedIds);
            return result;
        }

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(final int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        /**
         * Standard holder reuse. The holder fields bind differently from their names: titleView
         * shows the display name, nameView the company, companyView the school and timeView the
         * title.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            SayHelloHolder holder = null;
            if (convertView == null) {
                convertView =
                        LayoutInflater.from(activity).inflate(
                                R.layout.item_intelligent_tell_userinfo, null);
                holder = new SayHelloHolder(this, (byte) 0);
                holder.avatarView = (ImageView) convertView
                        .findViewById(R.id.ivPhoto);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvName);
                holder.nameView = (TextView) convertView.findViewById(R.id.tvCompany);
                holder.companyView = (TextView) convertView
                        .findViewById(R.id.tvSchool);
                holder.timeView = (TextView) convertView
                        .findViewById(R.id.tvPosition);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_them);
                holder.checkBox.setOnClickListener(this);
                convertView.setTag(holder);
            }

            final User user = users.get(position);
            holder = (SayHelloHolder) convertView.getTag();

            final String avatar = user.getAvatar();
            imageLoader.displayImage(avatar, holder.avatarView,
                    ImageOptions.avatarWithHandlerOptions);

            holder.titleView.setText(user.getDisplayName());
            holder.companyView.setText(user.getSchool());
            holder.nameView.setText(user.getCompany());
            holder.timeView.setText(user.getTitle());
            holder.checkBox.setTag(user);
            // The box state comes from selectedIds, not from the reused view, so recycled rows
            // show the right selection.
            if (selectedIds.contains(user.getTargetId()))
                holder.checkBox.setChecked(true);
            else
                holder.checkBox.setChecked(false);
            return convertView;
        }

        /**
         * Rows never take clicks; only the checkboxes change the selection.
         */
        @Override
        public boolean isEnabled(final int position) {
            return false;
        }

        /**
         * The checkbox tag is the row's user, set in getView; checking adds the id without
         * duplicates and unchecking removes it.
         */
        @Override
        public void onClick(View v) {
            CheckBox selector = (CheckBox) v;
            User user = (User) selector.getTag();
            String targetId = user.getTargetId();
            if (selector.isChecked()) {
                if (!selectedIds.contains(targetId))
                    selectedIds.add(targetId);
            } else
                selectedIds.remove(targetId);
        }

        /**
         * Private, so only code nested in this activity creates the adapter.
         */
        private SayHelloAdapter(IntelligentActivity activity) {
            this.activity = activity;
        }
    }
}
