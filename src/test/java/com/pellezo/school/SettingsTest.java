/*
 * Drives the settings screen in Robolectric against the stub server. Before each test, signIn
 * creates a fresh user and stores its id and token in AccountStore, so every screen built here
 * starts signed in. Each test opens MainSettingActivity directly and taps its rows, dialogs and
 * buttons through helpers that first wait past the app's double-tap guard. AppRun then lets the
 * app run, so started activities and answered requests are followed. Tests check both the screen
 * reached and what the server's Store recorded, and one test borrows SignInTest's helpers to show
 * that a new password signs in.
 */
package com.pellezo.school;

import static com.pellezo.school.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.preference.CheckBoxPreference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.activity.WebBrowseActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.NewLoginActivity;
import com.pellezo.school.activity.account.SetPasswordActivity;
import com.pellezo.school.activity.feed.BannerWebViewActivity;
import com.pellezo.school.activity.settings.AboutActivity;
import com.pellezo.school.activity.settings.AccountBindActivity;
import com.pellezo.school.activity.settings.AppRecommendActivity;
import com.pellezo.school.activity.settings.FeedBackActivity;
import com.pellezo.school.activity.settings.IntroductionActivity;
import com.pellezo.school.activity.settings.MainSettingActivity;
import com.pellezo.school.activity.settings.NotificationSetting;
import com.pellezo.school.activity.settings.PrivacyActivity;
import com.pellezo.school.activity.settings.SettingsFactory;
import com.pellezo.school.util.HashUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.FragmentTabHost;
import com.pellezo.school.view.JwAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShellEndpoints;
import stubserver.Store;
import stubserver.StubServer;

/** The settings screen (from the Me tab) and what it opens; sharing the app from the tabs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The account made fresh for each test. Tests give it a mobile, a password or linked accounts
	 * before opening screens, and assertions read the server-side values back from it.
	 */
	Store.User me;

	@Before
	public void signIn() throws Exception {
		// The servers are started and then reset, so users and records made by earlier tests don't
		// carry over.
		AppRun.startServers();
		StubServer.reset();
		me = Store.it.newUser(0);
		me.name = "我";
		AccountStore.setUserId(me.id);
		// Storing the id together with the token that me.login() returns starts the app signed in
		// as me, without going through the login screens.
		AccountStore.setToken(me.login());
	}

	/** Settings as the Me tab opens it. */
	static MainSettingActivity settings() {
		// setup() takes the activity through create, start and resume, so its preference list and
		// adapter exist before any row is pressed.
		return Robolectric.buildActivity(MainSettingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainSettingActivity.class)).setup().get();
	}

	/** Taps the settings row of the key and lets the app run; returns the screen shown then. */
	static Activity press(MainSettingActivity settings, int key) throws Exception {
		ListView list = settings.getListView();
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows are matched by identity against the preference found for the key's string. A
			// key missing from the screen matches nothing: no row is tapped, and the current
			// screen is still returned after the wait.
			if (rows.getItem(i) == settings.findPreference(settings.getString(key))) {
				// taps under 500 ms apart on the wall clock are dropped
				Thread.sleep(600);
				list.performItemClick(null, i, i);
			}
		}
		// One second of app time lets a started activity come up, so the result is either the new
		// screen or settings itself if nothing opened.
		return AppRun.follow(settings, 1000);
	}

	/** A tap that the fast-double-tap guard lets through. */
	static void tap(View view) throws InterruptedException {
		// 600 ms rather than 500 leaves a margin over the guard's limit on the wall clock.
		Thread.sleep(600);
		view.performClick();
	}

	/** The text of the last toast (the app's toasts are a text view). */
	static String toast() {
		// Fails if no toast has been shown yet, because getLatestToast then returns null.
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	static void pressDialogButton(int which) {
		// Dialog buttons are found by a tag equal to the boxed int, for example
		// DialogInterface.BUTTON_POSITIVE. If no view in the latest dialog carries that tag, the
		// call throws a NullPointerException.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(which).performClick();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void notificationSwitchIsKeptForTheUser() throws Exception {
		MainSettingActivity settings = settings();
		CheckBoxPreference row = (CheckBoxPreference) settings.findPreference(settings.getString(R.string.key_message_notification));
		assertTrue(row.isChecked());
		press(settings, R.string.key_message_notification);
		assertFalse(row.isChecked());
		// The setting of kind 2 for me.id is cast to NotificationSetting and read back, which
		// shows the tap was stored for this user and not only shown on the checkbox.
		assertFalse(((NotificationSetting) SettingsFactory.createSetting(me.id, 2)).isEnabled());
	}

	@Test
	public void logoutSetsAFirstPasswordThenSignsOut() throws Exception {
		me.mobile = "13900000000";
		AccountStore.setUserMobile(me.mobile);
		// A need-set-password flag of 1 makes logout ask for a first password before signing out;
		// the dialogs below go through that.
		AccountStore.setNeedSetPwd(1);
		MainSettingActivity settings = settings();
		settings.findViewById(R.id.btn_logout).performClick();
		pressDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Confirming the logout dialog opens the set-password dialog, which is then the latest
		// one.
		Dialog setPassword = ShadowDialog.getLatestDialog();
		EditText password = (EditText) setPassword.findViewById(R.id.et);

		// too short: the rule is told and nothing is sent
		password.setText("12345");
		tap(setPassword.findViewById(R.id.btn_confirm));
		// Five characters bring up the reset_password_6 message in a new alert while the password
		// dialog stays open. me.password staying null shows that nothing reached the server.
		assertEquals(settings.getString(R.string.reset_password_6), ((JwAlertDialog) ShadowDialog.getLatestDialog())
				.getMessageView().getText().toString());
		assertNull(me.password);

		// The alert is dismissed through its button tagged 0, and the six-character password is
		// then tried in the same dialog.
		pressDialogButton(0);
		password.setText("abc123");
		tap(setPassword.findViewById(R.id.btn_confirm));
		// The wait ends once the stored user id is empty, which marks the sign-out. Half a second
		// more lets the login screen come up.
		Activity next = AppRun.until(settings, () -> AccountStore.getUserId().isEmpty());
		next = AppRun.follow(next, 500);
		assertEquals(HashUtil.hash("abc123"), me.password);
		assertTrue(String.valueOf(next), next instanceof NewLoginActivity);
		assertEquals("", AccountStore.getUserId());

		// the password set there signs in
		Activity login = SignInTest.tap(next, R.id.btn_login);
		SignInTest.type(login, R.id.account_input, me.mobile);
		SignInTest.type(login, R.id.password_input, "abc123");
		SignInTest.tap(login, R.id.btn_enter);
		assertEquals(me.id, AccountStore.getUserId());
	}

	@Test
	public void changePasswordChecksTheCurrentOneFirst() throws Exception {
		me.mobile = "13900000000";
		// held as the app set it
		me.password = HashUtil.hash("abc123");
		AccountStore.setUserMobile(me.mobile);
		// With the flag at 0, the password row opens a dialog that checks the current password
		// instead of going straight to setting one.
		AccountStore.setNeedSetPwd(0);
		MainSettingActivity settings = settings();
		press(settings, R.string.key_password_set);
		Dialog check = ShadowDialog.getLatestDialog();
		EditText current = (EditText) check.findViewById(R.id.et);

		current.setText("abc999");
		check.findViewById(R.id.btn_confirm).performClick();
		// The condition excludes check itself, so only a new alert brought up by the server's
		// answer can meet it.
		AppRun.until(settings, () -> ShadowDialog.getLatestDialog() != check && ShadowDialog.getLatestDialog() instanceof JwAlertDialog);
		assertEquals(settings.getString(R.string.error_ori_pwd), ((JwAlertDialog) ShadowDialog.getLatestDialog()).getMessageView()
				.getText().toString());
		// Dismissing the error leaves the check dialog open for a second try.
		pressDialogButton(0);

		current.setText("abc123");
		check.findViewById(R.id.btn_confirm).performClick();
		// Once the right password closes the check dialog, SetPasswordActivity starts with the
		// typed current password, in plain text, as its old_password extra.
		Activity next = AppRun.follow(AppRun.until(settings, () -> !check.isShowing()), 200);
		assertTrue(String.valueOf(next), next instanceof SetPasswordActivity);
		assertEquals("abc123", next.getIntent().getStringExtra("old_password"));
	}

	@Test
	public void feedbackRefusesEmptyTextAndSendsText() throws Exception {
		FeedBackActivity feedback = (FeedBackActivity) press(settings(), R.string.key_feedback);
		// Feedbacks are counted before the first tap, so the checks hold whatever the list already
		// held. An empty send must leave the count unchanged.
		int sent = ShellEndpoints.feedbacks.size();
		tap(feedback.findViewById(R.id.btn_right));
		AppRun.follow(feedback, 100);
		assertEquals(feedback.getString(R.string.contentnotnull), toast());
		assertEquals(sent, ShellEndpoints.feedbacks.size());

		((EditText) feedback.findViewById(R.id.feedback_content)).setText("好用");
		tap(feedback.findViewById(R.id.btn_right));
		AppRun.until(feedback, feedback::isFinishing);
		// The new entry sits at the index counted before, and its second element holds the typed
		// text.
		assertEquals("好用", ShellEndpoints.feedbacks.get(sent)[1]);
		assertEquals(feedback.getString(R.string.pref_feedback_success_toast), toast());
	}

	@Test
	public void aboutIntroductionPrivacyAndRecommendedAppsOpen() throws Exception {
		MainSettingActivity settings = settings();
		// The expected version line is built from the versionName that the package manager
		// reports, formatted with the same string resource.
		PackageInfo app = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(settings.getPackageName(), 0);
		AboutActivity about = (AboutActivity) press(settings, R.string.key_about_us);
		assertEquals(settings.getString(R.string.pref_about_version, app.versionName), text(about, R.id.about_version));

		IntroductionActivity introduction = (IntroductionActivity) press(settings, R.string.key_introduction);
		assertEquals(3, ((ViewPager) introduction.findViewById(R.id.vp_introduction)).getAdapter().getCount());

		PrivacyActivity privacy = (PrivacyActivity) press(settings, R.string.key_privacy);
		// Web pages are checked through the URL their WebView loaded last: a bundled asset here,
		// and below a server URL that carries the signed-in user's id.
		assertEquals("file:///android_asset/staticData/privacy.html",
				shadowOf((WebView) privacy.findViewById(R.id.privacy_webview)).getLastLoadedUrl());

		AppRecommendActivity apps = (AppRecommendActivity) press(settings, R.string.key_app_recommend);
		assertEquals("http://api.campus.example/app/recommend?userId=" + me.id,
				shadowOf((WebView) apps.findViewById(R.id.pref_app_recommend_webview)).getLastLoadedUrl());
	}

	@Test
	public void webPagesOpenByTheirIntents() throws Exception {
		Activity settings = settings();
		WebBrowseActivity.openUrl(settings, "网页", "http://www.campus.example/page");
		// The browse page is built by resolved() from the intent that openUrl started. The banner
		// page below is reached by letting the app run instead.
		WebBrowseActivity page = (WebBrowseActivity) resolved();
		assertEquals("http://www.campus.example/page", shadowOf((WebView) page.findViewById(R.id.pref_app_recommend_webview)).getLastLoadedUrl());

		BannerWebViewActivity.launch(settings, "横幅", "http://www.campus.example/banner");
		BannerWebViewActivity banner = (BannerWebViewActivity) AppRun.follow(settings, 500);
		assertEquals("http://www.campus.example/banner", shadowOf((WebView) banner.findViewById(R.id.pref_app_recommend_webview)).getLastLoadedUrl());
	}

	@Test
	public void accountBindingShowsAndUnbindsWeibo() throws Exception {
		me.mobile = "13900000000";
		me.password = HashUtil.hash("abc123");
		// The name stored under key 1 is what the tv_weibo row shows once the bindings have
		// loaded.
		me.thirdIds.put(1, "wb1");
		me.thirdNames.put(1, "微博名");
		AccountBindActivity binding = (AccountBindActivity) press(settings(), R.string.key_unbind_social);
		// The row shows a colon only after the bindings have loaded, so the test waits for one
		// before comparing.
		AppRun.until(binding, () -> text(binding, R.id.tv_weibo).contains(":"));
		assertEquals(binding.getString(R.string.weibo_sina) + ": 微博名", text(binding, R.id.tv_weibo));
		binding.findViewById(R.id.btn_unbind_weibo).performClick();
		// Unbinding is done once the row ends with the no_bind text. By then the server must have
		// dropped key 1 as well.
		AppRun.until(binding, () -> text(binding, R.id.tv_weibo).endsWith(binding.getString(R.string.no_bind)));
		assertFalse(me.thirdIds.containsKey(1));
		assertEquals(binding.getString(R.string.weibo_sina) + ": " + binding.getString(R.string.no_bind), text(binding, R.id.tv_weibo));
	}

	@Test
	public void shareTheAppGoesToWechatMoments() throws Exception {
		// Skipping the first-run guide, together with signIn's account, lets AppRun.start reach
		// MainActivity.
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// Registering a package with that name in the shadow package manager makes the share
		// target appear installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		MainActivity main = (MainActivity) AppRun.start(4000);
		main.showDialogWithBundle(10023, null);
		// The dialog for that id is opened directly. Its btn_i_konw button leads to a second
		// dialog, whose list holds the share choices.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_i_konw).performClick();
		ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		choices.performItemClick(null, 1, 1);
		AppRun.follow(main, 500);
		// The first log line under the WXAPI tag describes the sent message: it contains the
		// message type and ends with the scene and the share_app text.
		assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.contains(" webpage"));
		assertTrue(ShadowLog.getLogsForTag("WXAPI").get(0).msg.endsWith(" scene 1: " + main.getString(R.string.share_app)));
	}

	/** The screen that Android picks for the intent last started. */
	static Activity resolved() throws Exception {
		// Fails if no activity was started or none resolves, because the intent or the resolved
		// info is then null.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo;
		// The intent is pointed explicitly at the resolved component before that class is loaded
		// by name and brought up with setup().
		return Robolectric.buildActivity(Class.forName(found.name).asSubclass(Activity.class), next.setClassName(found.packageName, found.name))
				.setup().get();
	}
}
