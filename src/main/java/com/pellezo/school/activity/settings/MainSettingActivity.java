/*
 * Settings screen built from preferences, with logout and back buttons and four password dialogs
 * that onCreate creates up front. The preference XML depends on whether a mobile number is stored,
 * and only that layout has the password entry. onPreferenceClick routes clicks by key, and most
 * branches open another activity after a network check; onPreferenceChange stores the notification
 * checkbox. The helper listeners and callbacks in this package read and dismiss the
 * package-private dialog fields, so onCreate must create them before any of those can fire.
 */
package com.pellezo.school.activity.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.http.client.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pellezo.net.ApiClient;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.net.PassportApi;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.activity.BasePreferenceActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.InputValidator;
import com.pellezo.school.activity.account.SetPasswordActivity;
import com.pellezo.school.util.HashUtil;
import com.pellezo.school.util.NetworkUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;
import com.pellezo.school.util.UpdateManager;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;

public class MainSettingActivity extends BasePreferenceActivity implements
        OnPreferenceChangeListener, OnPreferenceClickListener, OnClickListener {

    private Button logoutButton;
    
    private Button backButton;
    private CheckBoxPreference notificationPref;
    private Preference unbindSocialPref;
    private Preference introductionPref;
    private TextValuePreference checkUpdatePreference;
    private Preference feedbackPref;
    private Preference aboutPref;
    private Preference privacyPref;
    private Preference passwordSetPref;

    /**
     * Shared instance, bound to this activity in onCreate and used by the check-update entry.
     */
    UpdateManager updateManager;
    
    /**
     * Asks for a new password; LogoutClickListener shows it when a user with a mobile number has
     * no password yet.
     */
    JwAlertDialog setPasswordDialog;
    /**
     * Shown when a new password fails the minimum-length check; ResetDialogListener closes it.
     */
    JwAlertDialog resetPasswordDialog;
    /**
     * Asks for the current password before a change; its text is cleared on every dismiss.
     */
    JwAlertDialog passwordCheckDialog;
    /**
     * Shown by PasswordValidateCallback when the server reports that the current password is
     * wrong.
     */
    JwAlertDialog wrongPasswordDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_root);
        // A stored mobile number selects the layout with the password entry; without one,
        // passwordSetPref is never assigned and stays null.
        if (!TextUtils.isEmpty(AccountStore.getUserMobile())) {
            addPreferencesFromResource(R.xml.settings_set_pass_main);
            passwordSetPref = findPreference(getString(R.string.key_password_set));
            passwordSetPref.setOnPreferenceClickListener(this);

            // Once a password exists, the entry shows the modifypwd title.
            if (!AccountStore.needSetPwd()) {
                passwordSetPref.setTitle(R.string.modifypwd);
            }
        } else {
            addPreferencesFromResource(R.xml.settings_main);
        }

        backButton = (Button) findViewById(R.id.btn_left);
        backButton.setOnClickListener(this);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        logoutButton.setOnClickListener(this);
        logoutButton.setVisibility(View.VISIBLE);

        // Both preference layouts must define each of these keys, because every result below is
        // used without a null check.
        notificationPref = (CheckBoxPreference) findPreference(getString(R.string.key_message_notification));
        unbindSocialPref = findPreference(getString(R.string.key_unbind_social));
        introductionPref = findPreference(getString(R.string.key_introduction));
        checkUpdatePreference = (TextValuePreference) findPreference(getString(R.string.key_check_update));
        feedbackPref = findPreference(getString(R.string.key_feedback));
        aboutPref = findPreference(getString(R.string.key_about_us));
        privacyPref = findPreference(getString(R.string.key_privacy));

        updateManager = UpdateManager.getInstance();
        updateManager.bindActivity(this);

        // Loads the stored notification flag and update marker into the UI before the listeners
        // are attached.
        syncPreferenceStates();
        notificationPref.setOnPreferenceClickListener(this);
        notificationPref.setOnPreferenceChangeListener(this);
        unbindSocialPref.setOnPreferenceClickListener(this);
        introductionPref.setOnPreferenceClickListener(this);
        feedbackPref.setOnPreferenceClickListener(this);
        aboutPref.setOnPreferenceClickListener(this);
        privacyPref.setOnPreferenceClickListener(this);
        checkUpdatePreference.setOnPreferenceClickListener(this);
        findPreference(getString(R.string.key_app_recommend)).setOnPreferenceClickListener(this);

        // In the password-check dialog, the view's btn_confirm is wired to cancelButton and
        // validates, while btn_cancel is wired to okButton and only dismisses.
        View passwordCheck = LayoutInflater.from(getApplicationContext()).inflate(R.layout.edit_view, null);
        final EditText text = (EditText) passwordCheck.findViewById(R.id.et);
        Button cancelButton = (Button) passwordCheck.findViewById(R.id.btn_confirm);
        Button okButton = (Button) passwordCheck.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击确认之前先检测当前密码(为空处理、有无输入值)是否正确
                if (TextUtils.isEmpty(text.getText().toString())) {
                    // An empty field closes the dialog without sending any request.
                    passwordCheckDialog.dismiss();
                } else {
                    String currentUserId = userId;
                    String password = text.getText().toString();
                    // The handler keeps the EditText so that, on success, it can pass the typed
                    // password to SetPasswordActivity.
                    BaseJsonHandler jsonHandler = new PasswordValidateCallback(MainSettingActivity.this,
                            MainSettingActivity.this, true, text);
                    RequestParams params = new RequestParams();
                    params.put("userId", currentUserId);
                    // Only the HashUtil hash of the typed password is sent, together with the user
                    // id.
                    params.put("password", HashUtil.hash(password));
                    ApiClient.post("https://api.example/passport/validate/password", params, jsonHandler);
                }
            }
        });
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordCheckDialog.dismiss();
            }
        });

        View passwordSet = LayoutInflater.from(getApplicationContext()).inflate(R.layout.edit_view_setpwd, null);
        final EditText passwordEdit = (EditText) passwordSet.findViewById(R.id.et);
        Button submitButton = (Button) passwordSet.findViewById(R.id.btn_confirm);
        Button dismissButton = (Button) passwordSet.findViewById(R.id.btn_cancel);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when UiUtil judges this tap a rapid repeat.
                if (UiUtil.isFastDoubleClick()) {
                    return;
                }
                // A password that fails InputValidator's length check shows resetPasswordDialog
                // instead of calling the server.
                if (!InputValidator.hasMinimumLength(passwordEdit.getText().toString())) {
                    if (resetPasswordDialog != null && !resetPasswordDialog.isShowing()) {
                        resetPasswordDialog.show();
                    }
                } else {
                    BaseJsonHandler jsonHandler = new LogoutCallback(MainSettingActivity.this,
                            MainSettingActivity.this, true);
                    // The new password is hashed before PassportApi sends it with the user id.
                    PassportApi.setPassword(userId, HashUtil.hash(passwordEdit.getText().toString()),
                            jsonHandler);
                }
            }
        });
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordDialog.dismiss();
            }
        });

        // The dialogs are built after their views are wired; the anonymous listeners above read
        // these fields only when clicked, and by then the fields are set.
        setPasswordDialog = new AlertDialogBuilder(this).setView(passwordSet).create();
        passwordCheckDialog = new AlertDialogBuilder(this).setView(passwordCheck).create();
        // Clears the typed current password whenever the check dialog closes, whether after
        // success, error or cancel.
        passwordCheckDialog.setOnDismissListener(new ClearTextOnDismissListener(this, text));

        resetPasswordDialog = new AlertDialogBuilder(this).setMessageRes(R.string.reset_password_6)
                .setButton(R.string.confirm, new ResetDialogListener(this)).create();
        wrongPasswordDialog = new AlertDialogBuilder(this).setMessageRes(R.string.error_ori_pwd)
                .setButton(R.string.confirm, new WrongPasswordDialogListener(this)).create();
    }

    /**
     * Reads two per-user settings from SettingsFactory (type 2 cast to NotificationSetting, type 3
     * to VersionCheckSetting) and mirrors them into the notification checkbox and the update icon.
     */
    final void syncPreferenceStates() {
        NotificationSetting notificationSetting = (NotificationSetting) SettingsFactory.createSetting(
                AccountStore.getUserId(), 2);
        notificationPref.setChecked(notificationSetting.isEnabled());

        VersionCheckSetting versionCheckSetting = (VersionCheckSetting) SettingsFactory.createSetting(
                AccountStore.getUserId(), 3);
        // Uses plain String.compareTo on version names, with "0" as the default latest: installed
        // 1.0 against latest 1.1 gives a negative result and shows the icon, and with no stored
        // latest, 1.0 against 0 is positive and hides it.
        if (JwApplication.getAppInfo().getVersionName().compareTo(versionCheckSetting.getLatestVersion("0")) < 0) {
            checkUpdatePreference.setIconResource(R.drawable.new_version);
        } else {
            // -1 makes TextValuePreference hide its icon, because it shows only positive ids.
            checkUpdatePreference.setIconResource(-1);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Stays false only for a rapid repeat tap; every other click, including the notification
        // and invite keys, is reported as handled.
        boolean result = false;
        if (!UiUtil.isFastDoubleClick()) {
            String key = preference.getKey();
            // Notification and invite preferences need no extra handling here
            if (!getString(R.string.key_message_notification).equals(key)
                    && !getString(R.string.key_invite_friend).equals(key)) {
                // The unbind, check-update, feedback, privacy and password entries toast a network
                // error and stop when offline; introduction, recommend and about open without that
                // check.
                if (getString(R.string.key_unbind_social).equals(key)) {
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        ToastUtil.showToast(this, R.string.networkerror, 0);
                    } else {
                        startActivity(new Intent(this, AccountBindActivity.class));
                    }
                } else if (getString(R.string.key_introduction).equals(key)) {
                    startActivity(new Intent(this, IntroductionActivity.class));
                } else if (getString(R.string.key_check_update).equals(key)) {
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        ToastUtil.showToast(this, R.string.networkerror, 0);
                    } else {
                        // Reset the init flag before checking for updates
                        PrefsUtil.putString("INIT", "0");
                        // Committed before checkUpdate so the reset flag is stored before the
                        // check starts.
                        PrefsUtil.commit();
                        updateManager.checkUpdate(userId, new VersionCheckListener(this, preference));
                    }
                } else if (getString(R.string.key_app_recommend).equals(key)) {
                    startActivity(new Intent(this, AppRecommendActivity.class));
                } else if (getString(R.string.key_feedback).equals(key)) {
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        ToastUtil.showToast(this, R.string.networkerror, 0);
                    } else {
                        startActivity(new Intent(this, FeedBackActivity.class));
                    }
                } else if (getString(R.string.key_about_us).equals(key)) {
                    startActivity(new Intent(this, AboutActivity.class));
                } else if (getString(R.string.key_privacy).equals(key)) {
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        ToastUtil.showToast(this, R.string.networkerror, 0);
                    } else {
                        startActivity(new Intent(this, PrivacyActivity.class));
                    }
                } else if (getString(R.string.key_password_set).equals(key)) {
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        ToastUtil.showToast(this, R.string.networkerror, 0);
                    } else {
                        // Checks run in this order: with no mobile number the entry only toasts,
                        // with no password yet it opens SetPasswordActivity with an empty current
                        // password, and otherwise it asks for the current password first.
                        if (TextUtils.isEmpty(AccountStore.getUserMobile())) {
                            ToastUtil.showToast(this, R.string.set_password_text, 1);
                        } else if (AccountStore.needSetPwd()) {
                            SetPasswordActivity.start(this, "", true);
                        } else if (null != passwordCheckDialog && !passwordCheckDialog.isShowing()) {
                            passwordCheckDialog.show();
                        }
                    }
                }
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Logout is only confirmed here; LogoutClickListener decides between logging out and
        // asking for a password.
        if (v == logoutButton) {
            new AlertDialogBuilder(this).setTitle("是否退出登录").setPositiveButton("是", new LogoutClickListener(this))
                    .setNegativeButton("否", null).show();
        } else if (v == backButton) {
            finish();
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false rejects the change, so only a Boolean change to the notification
        // checkbox is accepted and stored.
        boolean result = false;

        if (preference == notificationPref && newValue instanceof Boolean) {
            NotificationSetting setting = (NotificationSetting) SettingsFactory.createSetting(
                    AccountStore.getUserId(), 2);
            // Stored at once in the same per-user setting that syncPreferenceStates reads.
            setting.setEnabled((Boolean) newValue);
            result = true;
        }

        return result;
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id, Bundle args) {
        JwAlertDialog dialog = null;
        DialogInterface.OnClickListener listener;

        // Only id 1314 builds a dialog, an about box with the version name in its title; every
        // other id returns null.
        switch (id) {
            case 1314:
                listener = new SingleButtonListener(this);
                dialog = new AlertDialogBuilder(this)
                        .setMessage(new StringBuilder(getString(R.string.pref_about_desc)).append("\n")
                                .append(getString(R.string.pref_about_copyright)).toString())
                        .setTitle(getString(R.string.pref_about_version, JwApplication.getAppInfo().getVersionName()))
                        .setIcon(R.drawable.jw_logo).setItems(new String[] { "确定" }, listener).create();
                break;
        }

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPageEnd in onPause; both use the page name setting.
        MobclickAgent.onPageStart("setting");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("setting");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 switches the password entry to the modifypwd title, the same title
        // onCreate uses once needSetPwd is false.
        if (resultCode == 1) {
            passwordSetPref.setTitle(R.string.modifypwd);
        }
    }
}
