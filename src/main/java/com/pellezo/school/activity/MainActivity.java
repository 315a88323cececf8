/*
 * Hosts the app's four tabs and reacts to app-wide string events. onCreate builds the tabs, then
 * sends a user with no userId to the login screen and finishes. Otherwise it picks the starting
 * tab, handles a pending APK install or update check, and reports activity. It also saves the
 * user's own contact, starts the sync and message services, and registers for EventBus string
 * events. onNewIntent runs the same tab, update and activity steps for intents delivered to an
 * existing instance. onEventMainThread toggles the message-tab dot and the tab bar, and handles
 * profile-sync failures by logging out.
 */
package com.pellezo.school.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.NewLoginActivity;
import com.pellezo.school.activity.feed.FeedFragment;
import com.pellezo.school.activity.friends.SchoolFriendsFragment;
import com.pellezo.school.activity.intelligent.IntelligentActivity;
import com.pellezo.school.activity.message.MessageEntryFragment;
import com.pellezo.school.activity.profile.ProfileFragmentMain;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.service.JwMobileService;
import com.pellezo.school.service.MessageService;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.TimeFormatter;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.util.UpdateManager;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.FragmentTabHost;

import java.io.File;

import de.greenrobot.event.EventBus;

public class MainActivity extends BaseActivity {

    /**
     * Created in onCreate with four tabs tagged "tab0" to "tab3"; selectTab and
     * onSaveInstanceState use these tags.
     */
    FragmentTabHost tabHost;
    /**
     * New-message dot inside the tab 2 (messages) indicator; null until onCreate builds that tab.
     */
    ImageView pointView;
    /**
     * Read in onResume to decide whether the feed refresh button stays visible. It is
     * package-visible, so other classes in this package can set it.
     */
    String currentTabTag = "tab0";

    private Dialog updateDialog = null;

    /**
     * Assigned in handleApkUpdate before checkUpdate runs, because UpdateCallbackImpl reads it
     * through the owner.
     */
    UpdateManager updateManager;


    /**
     * From the "IsNewUser" extra. When true, contact sync waits until the user's "hasCommitted"
     * flag is set.
     */
    private boolean isNewUser = false;

    private String userName;
    private String company;
    private String position;
    private String school;
    private String tags;

    private TabWidget tabWidget;

    Button feedRefreshButton;


    /**
     * Request code matched in onActivityResult. A RESULT_OK answer posts "refresh_feeds".
     */
    private final int jumpRequestCode = 0x00001002;

    /**
     * 重新启动主界面
     */
    public static void restartMain(Activity activity) {
        // Finishes any MainActivity registered for events before the new instance starts in a
        // cleared task.
        EventBus.getDefault().post("finish_main");
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * tabIndex becomes the tag suffix in selectTab, so "2" opens "tab2".
     */
    public static void startWithTab(Context context, String tabIndex) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab_index", tabIndex);
        context.startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        IntelligentActivity.start(this, false);
    }

    /**
     * Reports at most once per formatted time value; the actual request runs on
     * ActiveReportThread.
     */
    private void reportActive(final String uid, final Context context, final boolean isFirstStart) {

        try {
            // With no user ID or no network nothing is sent, and nothing is stored, so a later
            // call can still report.
            if (!TextUtils.isEmpty(uid) && NetworkUtil.isNetworkAvailable(context)) {
                //1、转换为时间文本
                String timeformat = TimeFormatter.formatFullDateTime(String.valueOf(System.currentTimeMillis()));
                String key = "lastactive-" + uid;

                //2、跟本地保存的对比
                String lastactive = PrefsUtil.getString(key, "0");
                // The stored value is written only after a successful report, and the default "0"
                // never matches a formatted time.
                if (timeformat.equals(lastactive)) {
                    //2.1：已经上报过了，不再上报
                    return;
                }

                //3、开启线程，等待服务器返回
                ActiveReportThread thread = new ActiveReportThread(this, uid, false, timeformat);
                thread.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the tab from the intent or saved state and optionally replaces an existing tab
     * fragment's arguments.
     */
    private void selectTab(Intent intent, Bundle savedInstanceState) {
        String desiredTabTag = null;
        String tabIndex = intent.getStringExtra("tab_index");

        // Precedence: a "tab_index" extra wins. Otherwise the saved "tab" value is used, and with
        // no saved state "tab0". For example, tab_index "3" gives "tab3" (profile).
        if (!TextUtils.isEmpty(tabIndex))
            desiredTabTag = "tab" + tabIndex;
        else
            desiredTabTag = savedInstanceState == null ? "tab0" : savedInstanceState.getString("tab");
        Bundle extras = intent.getBundleExtra("fragment_bundle");
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(desiredTabTag);

        // Extras reach only a fragment that already exists and has arguments. Its bundle is
        // cleared and refilled in place.
        if (extras != null) {
            Logger.debugWithTag("test friends", "MainActivity----hasExtras");
            if (fragment != null) {
                Bundle bundle = fragment.getArguments();
                if (bundle != null) {
                    bundle.clear();
                    bundle.putAll(extras);
                }
            }
        }
        tabHost.setCurrentTabByTag(desiredTabTag);

        final String isMessageCenter = intent.getStringExtra("message_center");
        // Any non-empty "message_center" extra starts MainActivity again with tab index "2".
        if (!TextUtils.isEmpty(isMessageCenter)) {
            startWithTab(this, "2");
        }
    }

    /**
     * With an "apk_path" extra, opens the installer for that file, or explains that it is missing.
     * Without one, runs the periodic update check.
     */
    private void handleApkUpdate(Intent intent) {

        final String apkPath = intent.getStringExtra("apk_path");

        if (apkPath != null) {
            // 启动apk安装界面
            File apkFile = new File(apkPath);
            // The download may have been removed since the path was recorded. The user is told
            // instead of being sent to a missing file.
            if (!apkFile.exists()) {
                new UpdateLostDialog(MainActivity.this, this, R.style.Dialog_No_Board).show();
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
                        "application/vnd.android.package-archive");
                startActivity(i);

                finish();
            }
        } else {
            // Must be set before checkUpdate, since UpdateCallbackImpl.onUpdateFound calls
            // owner.updateManager.
            updateManager = UpdateManager.getInstance();
            UpdateManager.getInstance().bindActivity(this);
            // Checks when the manager says a check is due, or when the "forceUpdate" preference is
            // true.
            if (UpdateManager.isCheckDue() || PrefsUtil.getBoolean("forceUpdate", false)) {
                updateManager.checkUpdate(userId, new UpdateCallbackImpl(this));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case jumpRequestCode:

                Logger.debug("JUMP_TO_PUPSH resultCode=" + resultCode);
                // Other result codes from that request are only logged.
                if (resultCode == Activity.RESULT_OK) {
                    EventBus.getDefault().post("refresh_feeds");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Set to true before moving the task to the back.
     */
    boolean moveToBackFlag = true;

    @Override
    public void onBackPressed() {
        BaseFragment currentFragment = (BaseFragment) tabHost.getCurrentFragment();
        // The visible fragment gets the back press first. Only when there is none, or it declines,
        // does the task move to the background instead of finishing.
        if (currentFragment == null || !currentFragment.handleBackPressed()) {

            moveToBackFlag = true;
            moveTaskToBack(true);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks an update as pending on the application before anything else runs.
        JwApplication.getInstance().setUpdatePending(true);

        setContentView(R.layout.activity_main);

        isNewUser = getIntent().getBooleanExtra("IsNewUser", false);
        if (isNewUser) {
            userName = getIntent().getStringExtra("UserName");
            company = getIntent().getStringExtra("UserCompany");
            position = getIntent().getStringExtra("UserPosition");
            school = getIntent().getStringExtra("UserSchool");
            tags = getIntent().getStringExtra("UserTags");
        }

        // Sets "first_login" to true and resets "current_lead_step" to 0 on every creation.
        PrefsUtil.putBooleanNow("first_login", true);
        PrefsUtil.apply();
        PrefsUtil.putInt("current_lead_step", 0);
        PrefsUtil.commit();

        //是否是第一次更新智能推送
        long intelligent = PrefsUtil.getLong("intelligent_push_updatetime", 0);
        // A zero timestamp means the intelligent-push update time was never stored, so "has_ir_p"
        // is set to true.
        if (intelligent == 0) {
            PrefsUtil.putBoolean("has_ir_p", true);
            PrefsUtil.commit();
        }

        // 初始化 Tab //
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabWidget = (TabWidget) findViewById(android.R.id.tabs);
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Clears any tabs already present so the loop below never adds duplicate tags.
        if (tabHost.getTabWidget().getTabCount() > 0) {
            tabHost.setCurrentTab(0);
            tabHost.clearAllTabs();
        }

        LayoutInflater inflater = getLayoutInflater();

        // Index i maps to the tag "tab"+i, the icon, the label and the fragment: 0 friends, 1
        // feed, 2 messages, 3 profile.
        for (int i = 0; i < 4; ++i) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec("tab" + i);
            View tabIndicator = inflater.inflate(R.layout.tab_item, null, false);

            ImageView icon = (ImageView) tabIndicator.findViewById(R.id.tab_icon);
            switch (i) {
                case 1:
                    icon.setBackgroundResource(R.drawable.tab_feed);
                    break;
                case 2:
                    icon.setBackgroundResource(R.drawable.tab_message);
                    break;
                case 3:
                    icon.setBackgroundResource(R.drawable.tab_me);
                    break;
                case 0:
                default:
                    icon.setBackgroundResource(R.drawable.tab_friend);
                    break;
            }

            TextView label = (TextView) tabIndicator.findViewById(R.id.tab_label);
            switch (i) {
                case 1:
                    label.setText(R.string.tab_feed);
                    break;
                case 2:
                    label.setText(R.string.tab_message);
                    break;
                case 3:
                    label.setText(R.string.tab_me);
                    break;
                case 0:
                default:
                    label.setText(R.string.tab_friends);
                    break;
            }

            // Only the messages indicator has its dot captured, which onEventMainThread shows and
            // hides.
            if (i == 2) {
                pointView = (ImageView) tabIndicator.findViewById(R.id.point);
            }

            tabSpec.setIndicator(tabIndicator);
            tabHost.addTab(tabSpec, i == 0 ? SchoolFriendsFragment.class : i == 1 ? FeedFragment.class : i == 2 ? MessageEntryFragment.class : ProfileFragmentMain.class, new Bundle());
        }

        // Tabs are built before this check. Without a user ID the login screen opens and this
        // activity finishes, skipping services, event registration and the refresh button.
        if (TextUtils.isEmpty(userId)) {
            Intent intentLogin = new Intent(this, NewLoginActivity.class);
            startActivity(intentLogin);
            finish();
            return;
        }

        // Installed after the tabs exist, so the setup above does not trigger it.
        tabHost.setOnTabChangedListener(new MainTabChangeListener(this));

        // Picks the starting tab, then handles APK install or update, then sends the activity
        // report.
        selectTab(getIntent(), savedInstanceState);
        handleApkUpdate(getIntent());

        reportActive(userId, this, false);

        //新用户提交过资料之后才执行同步
        if (!isNewUser || PrefsUtil.getUserBoolean(AccountStore.getUserId(), "hasCommitted", false)) {

            // 保存自己这个联系人并执行同步 //
            User contact = new User();
            contact.setUserId(userId);
            contact.setTargetId(userId);
            contact.setUserType("1");
            // Updates the user's own contact record (target is the user, type "1"). Only when the
            // refresh fails is the contact saved as a new row.
            boolean result = UserDao.refreshUser(getApplicationContext(), contact);
            if (!result) {
                UserDao.saveUser(getApplicationContext(), (BaseUser) contact);
            }

            // Always requests an account-info sync. The same intent is reused below with a
            // different action.
            Intent serviceIntent = new Intent(this, JwMobileService.class);
            serviceIntent.setAction("mobile.sync.account.info");
            startService(serviceIntent);

            if (NetworkUtil.isNetworkAvailable(this)) {
                //如果网络可用，而且还没有同步完成自己这个联系人信息的时候，才启动同步
                if (!PrefsUtil.getUserBoolean(userId, "has_loaded_my_profile", false)) {
                    // The profile sync runs only while "has_loaded_my_profile" is false for this
                    // user and the network is up.
                    serviceIntent.setAction("ACTION_SYNC_MY_PROFILE");
                    startService(serviceIntent);
                }
            }

            // Registering here means onEventMainThread receives events only when this block ran;
            // "login_success" is posted right after.
            EventBus.getDefault().register(this);
            EventBus.getDefault().post("login_success");

            startService(new Intent(this, MessageService.class));

            if (updateDialog != null)
                UiUtil.showDialogSafely(this, updateDialog);

            Logger.errorWithTag("MainActivity", "show isUpdate dialog");
        }

        // Written every time onCreate gets past the login check, including for new users who have
        // not committed yet.
        PrefsUtil.putInt("cancel_sign_in_txt", 1);
        PrefsUtil.commit();

        feedRefreshButton = (Button) findViewById(R.id.act_main_feed_re_btn);
        feedRefreshButton.setVisibility(View.VISIBLE);
        // Visible on creation; onResume hides it unless currentTabTag is "tab1".
        feedRefreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post("refresh_feeds");
            }
        });
    }

    @Override
    public final Dialog createDialog(int id, Bundle args) {
        Dialog dialog = null;

        // 10023 is the share dialog, 10024 the share-target chooser. Any other ID returns null,
        // which makes DialogManager.showDialog return false.
        switch (id) {
            case 10023:
                dialog = new ShareAppDialog(this, this,
                        R.style.Dialog_No_Board);
                ((ShareAppDialog) dialog).setCanceledOnTouchOutside(false);
                break;
            // Two choices whose picked index is handled by DialogChoiceListener.
            case 10024: {
                final String[] choices = new String[]{
                        getString(R.string.app_share_wechat),
                        getString(R.string.app_share_wechat_group)};
                dialog = new AlertDialogBuilder(this).setItems(choices, new DialogChoiceListener(this)).create();
                break;
            }
            default:
                break;

        }

        return dialog;
    }

    @Override
    public void onDestroy() {
        // Unregisters even when onCreate returned early before registering.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Dispatches on exact event strings first. The "chat_" branch catches any other event
     * containing that text.
     */
    public void onEventMainThread(String event) {
        if ("new_message".equals(event)) {
            // Away from tab 2 the dot appears when the stored "message_tab_has_new" flag is set.
            // On tab 2 the flag is cleared, because the messages are already in view.
            if (tabHost.getCurrentTab() != 2) {
                boolean has_new = PrefsUtil.getUserBoolean(userId, "message_tab_has_new", false);
                if (has_new) {
                    if (pointView != null)
                        pointView.setVisibility(View.VISIBLE);
                }
            } else {
                PrefsUtil.putBoolean(userId, "message_tab_has_new", false);
                PrefsUtil.commit();
            }
        } else if ("host_gone".equals(event)) {
            if (tabWidget != null)
                tabWidget.setVisibility(View.GONE);
        } else if ("host_vis".equals(event)) {
            if (tabWidget != null)
                tabWidget.setVisibility(View.VISIBLE);
        } else if (event.indexOf("chat_") != -1) {

            if (tabHost.getCurrentTab() != 2) {
                boolean has_new = PrefsUtil.getUserBoolean(userId, "message_tab_has_new", false);
                if (has_new) {
                    if (pointView != null)
                        pointView.setVisibility(View.VISIBLE);
                }
            } else {
                PrefsUtil.putBoolean(userId, "message_tab_has_new", false);
                PrefsUtil.commit();
            }
        } else if ("set_point_g".equals(event)) {
            if (pointView != null)
                pointView.setVisibility(View.GONE);
        } else if ("finish_main".equals(event)) {
            finish();
        } else if ("set_my_tab_point_gone".equals(event)) {
            if (pointView != null)
                pointView.setVisibility(View.GONE);
        } else if ("syncmyprofile.finished".equals(event)) {
            PrefsUtil.putBoolean("has_ir_p", true);
            PrefsUtil.commit();
        } else if ("syncmyprofile.error".equals(event)) {
            ToastUtil.showToast(this, getString(R.string.my_profile_sync_error));
            AccountStore.logout();
            Intent intent = new Intent(this, NewLoginActivity.class);
            startActivity(intent);
            this.finish();
        } else if ("syncmyprofile.stateerror".equals(event)) {
            ToastUtil.showToast(this, getString(R.string.my_profile_sync_state_error));
            AccountStore.logout();
            Intent intent = new Intent(this, NewLoginActivity.class);
            startActivity(intent);
            this.finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Same steps as onCreate for an intent delivered to this instance, with no saved state, so
        // the tab falls back to "tab0" when no "tab_index" is given.
        handleApkUpdate(intent);

        selectTab(intent, null);

        reportActive(userId, this, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        UiUtil.hideKeyboard(this);

        com.umeng.analytics.MobclickAgent.onResume(this);

        // The feed refresh button is kept only while currentTabTag is "tab1".
        if (currentTabTag != null) {
            if (!currentTabTag.equals("tab1"))
                if (feedRefreshButton != null)
                    feedRefreshButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debugWithTag("MainActivity", "save instance:" + tabHost.getCurrentTabTag());

        // Restored by selectTab as the fallback tab when the activity is recreated.
        outState.putString("tab", tabHost.getCurrentTabTag());
    }

}
