/*
 * Walks the account flows from the login hub in Robolectric against the stub server. Each test
 * seeds Store with users, starts the app, types into fields and taps buttons. It then checks the
 * screen reached, the dialog or toast shown, what AccountStore kept and what the server recorded.
 * Every tap goes through tap() and settle(), which keep the app running until ApiClient's thread
 * pool has no unfinished tasks, so assertions see requests that have been answered and handled.
 * SMS codes are read from AccountEndpoints rather than received.
 */
package com.pellezo.school;

import static com.pellezo.school.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import com.pellezo.net.ApiClient;
import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.InputBasicInfoActivity;
import com.pellezo.school.activity.account.InputMobileActivity;
import com.pellezo.school.activity.account.MobileBindVerifyActivity;
import com.pellezo.school.activity.account.MobileCreateActivity;
import com.pellezo.school.activity.account.MobileForgetActivity;
import com.pellezo.school.activity.account.MobileLoginActivity;
import com.pellezo.school.activity.account.MobileRegetPasswordActivity;
import com.pellezo.school.activity.account.MobileVerifyActivity;
import com.pellezo.school.activity.account.NewLoginActivity;
import com.pellezo.school.activity.account.SetPasswordActivity;
import com.pellezo.school.activity.settings.MainSettingActivity;
import com.pellezo.school.util.HashUtil;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.FragmentTabHost;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.WithClearerEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountEndpoints;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Signing in and up from the login hub: password login by mobile or email, registering and SMS
 * login with the code check, resetting a password by mobile or email, and setting and changing a
 * password from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void servers() throws Exception {
		AppRun.startServers();
		StubServer.reset();
	}

	/** A user of the stand-in with a complete profile and a password. */
	static Store.User user(String mobile, String email, String password) {
		Store.User u = Store.it.newUser(0);
		u.mobile = mobile;
		u.email = email;
		// A null password leaves the user without one, which is the case that makes settings()
		// store the need-set-password flag as 1.
		u.password = password == null ? null : HashUtil.hash(password);
		u.name = "李雷";
		school(u, "清华大学");
		return u;
	}

	/** Gives the user a first school, the one sign-up asks for. */
	static void school(Store.User u, String school) {
		Store.Education e = new Store.Education(Store.it.newId());
		e.school = school;
		u.educations.add(e);
	}

	/** The app started as on a later run: the login hub. */
	static Activity hub() throws Exception {
		// The first-run flag is committed before start, so the splash leads to the login hub
		// instead of the guide.
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		Activity hub = AppRun.start(3000);
		assertTrue(String.valueOf(hub), hub instanceof NewLoginActivity);
		return hub;
	}

	/** Taps the view, lets the app run and returns the screen it shows then. */
	static Activity tap(Activity screen, int id) throws Exception {
		return tap(screen, screen.findViewById(id));
	}

	static Activity tap(Activity screen, View view) throws Exception {
		// UiUtil.isFastDoubleClick drops taps under 500 ms apart
		Thread.sleep(500);
		// performClick would still run the listener of a hidden or disabled view, so this
		// assertion makes a tap the user couldn't make fail loudly.
		assertTrue("not shown: " + view, view.isShown() && view.isEnabled());
		view.performClick();
		return settle(screen);
	}

	/** Lets the app run until the requests it sent have been answered and handled; returns the screen shown then. */
	static Activity settle(Activity screen) throws Exception {
		// After a first second of app time, the loop runs in 200 ms steps while requests are
		// unfinished, for at most 15 s on the wall clock. It doesn't fail when that limit passes.
		// The final 500 ms lets the handlers of the last answers run.
		screen = AppRun.follow(screen, 1000);
		for (long end = System.currentTimeMillis() + 15000; requestsRunning() && System.currentTimeMillis() < end;) {
			screen = AppRun.follow(screen, 200);
		}
		return AppRun.follow(screen, 500);
	}

	/** Whether the app's HTTP client (ApiClient) has requests queued or running. */
	static boolean requestsRunning() throws Exception {
		Field client = ApiClient.class.getDeclaredField("client");
		client.setAccessible(true);
		Field executor = client.getType().getDeclaredField("executor");
		executor.setAccessible(true);
		// The client is a static field, hence get(null), and its executor is read through
		// reflection. Renaming either field makes this throw NoSuchFieldException.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) executor.get(client.get(null));
		// Submitted tasks outnumbering completed ones means some are queued or running. For
		// example, 5 submitted and 4 completed returns true.
		return pool.getTaskCount() > pool.getCompletedTaskCount();
	}

	static void type(Activity screen, int id, String text) {
		View view = screen.findViewById(id);
		(view instanceof WithClearerEditText ? ((WithClearerEditText) view).getEditText() : (EditText) view).setText(text);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String dialogMessage() {
		return ((JwAlertDialog) dialog()).getMessageView().getText().toString();
	}

	/** Presses the button with that text in the dialog shown last. */
	static Activity pressInDialog(Activity screen, String text) throws Exception {
		View button = find(dialog().getWindow().getDecorView(), text);
		button.performClick();
		// Pressing a dialog button can start requests, so the app is settled before the screen is
		// returned.
		return settle(screen);
	}

	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void passwordLoginByMobileRefusesAWrongPassword() throws Exception {
		Store.User lei = user("13800000001", null, "secret1");
		Activity login = tap(hub(), R.id.btn_login);
		assertTrue(login instanceof MobileLoginActivity);

		type(login, R.id.account_input, lei.mobile);
		type(login, R.id.password_input, "secret2");
		// A wrong password keeps the login screen, shows the server's message in an alert and
		// stores no user id.
		assertSame(login, tap(login, R.id.btn_enter));
		AppRun.until(login, () -> dialog() instanceof JwAlertDialog);
		assertEquals("账号或密码错误", dialogMessage());
		assertEquals("", AccountStore.getUserId());

		pressInDialog(login, login.getString(R.string.confirm));
		type(login, R.id.password_input, "secret1");
		Activity screen = tap(login, R.id.btn_enter);
		assertTrue(String.valueOf(screen), screen instanceof MainActivity);
		assertEquals(lei.id, AccountStore.getUserId());
		// The token must be the one the server issued to this user.
		assertEquals(lei.token, AccountStore.getToken());
		assertEquals(lei.mobile, AccountStore.getUserMobile());
	}

	@Test
	public void passwordLoginByEmailAsksForAMobileToBind() throws Exception {
		Store.User lei = user(null, "lei@campus.example", "secret1");
		Activity login = tap(hub(), R.id.btn_login);
		type(login, R.id.account_input, "lei@campus.example");
		type(login, R.id.password_input, "secret1");
		Activity screen = tap(login, R.id.btn_enter);
		assertTrue(String.valueOf(screen), screen instanceof InputMobileActivity);
		assertEquals(lei.id, AccountStore.getUserId());
		// Without a mobile on the account, login stores the id but an empty mobile and asks for a
		// mobile to bind.
		assertEquals("", AccountStore.getUserMobile());
		// after a logout the login screen offers the account typed last
		AccountStore.logout();
		// After logout the hub is started again, and its login screen is prefilled with the email
		// typed before.
		assertEquals("lei@campus.example", ((WithClearerEditText) tap(hub(), R.id.btn_login).findViewById(R.id.account_input)).getText());
	}

	@Test
	public void registerChecksTheSmsCodeThenAsksForTheProfile() throws Exception {
		Activity create = tap(hub(), R.id.btn_register);
		assertTrue(create instanceof MobileCreateActivity);
		assertEquals(create.getString(R.string.text_new_account), ((TextView) create.findViewById(R.id.importcontact_title)).getText().toString());
		// The email-sent text and the back-to-login button belong to the email reset flow, so
		// registering hides them.
		assertFalse(create.findViewById(R.id.tv_send_email_word).isShown());
		assertFalse(create.findViewById(R.id.btn_back_to_login).isShown());

		type(create, R.id.mobile_create_number_input, "13900000001");
		Activity verify = tap(create, R.id.mobile_create_new_next_btn);
		assertTrue(String.valueOf(verify), verify instanceof MobileBindVerifyActivity);
		String code = AccountEndpoints.smsCode("13900000001");
		// The typed code always differs from the sent one: if the server sent 1111, 2222 is typed,
		// and otherwise 1111.
		type(verify, R.id.mobile_bind_verifycode_input, code.equals("1111") ? "2222" : "1111");
		assertSame(verify, tap(verify, R.id.act_mob_bind_vc_next_btn));
		assertEquals("验证码错误", dialogMessage());
		pressInDialog(verify, verify.getString(R.string.confirm));

		// a new code only once the countdown has run out
		Button resend = (Button) verify.findViewById(R.id.act_mob_bind_vc_check_btn);
		assertFalse(resend.isEnabled());
		// A minute of app time runs the resend countdown out.
		AppRun.follow(verify, 60000);
		// The codes are cleared first, so the code read next can only come from the resend.
		Store.it.smsCodes.clear();
		tap(verify, resend);
		// The resend button is disabled again because its countdown has restarted.
		assertFalse(resend.isEnabled());
		code = AccountEndpoints.smsCode("13900000001");

		type(verify, R.id.mobile_bind_verifycode_input, code);
		Activity screen = tap(verify, R.id.act_mob_bind_vc_next_btn);
		assertTrue(String.valueOf(screen), screen instanceof InputBasicInfoActivity);
		Store.User created = Store.it.byMobile("13900000001");
		assertEquals(created.id, AccountStore.getUserId());
		assertEquals(created.token, AccountStore.getToken());
		// The new account is signed in but its profile is not complete, which is why the
		// basic-info screen follows.
		assertFalse(AccountStore.isComplete());
	}

	@Test
	public void smsLoginOfARegisteredMobileAsksFirst() throws Exception {
		Store.User lei = user("13800000001", null, null);
		Activity create = tap(hub(), R.id.btn_fast_login);
		type(create, R.id.mobile_create_number_input, lei.mobile);
		Activity verify = tap(create, R.id.mobile_create_new_next_btn);
		type(verify, R.id.mobile_bind_verifycode_input, AccountEndpoints.smsCode(lei.mobile));
		assertSame(verify, tap(verify, R.id.act_mob_bind_vc_next_btn));
		// A code that is right for a mobile already registered raises a question instead of making
		// a new account.
		assertEquals(verify.getString(R.string.login_register_al), dialogMessage());

		Activity screen = pressInDialog(verify, verify.getString(R.string.confirm));
		assertTrue(String.valueOf(screen), screen instanceof MainActivity);
		assertEquals(lei.id, AccountStore.getUserId());
		// Confirming signs in the existing user; the user count staying at 1 shows no account was
		// created.
		assertEquals(1, Store.it.users.size());
	}

	@Test
	public void resetByMobileSetsTheNewPasswordAndSignsIn() throws Exception {
		Store.User lei = user("13800000001", null, "secret1");
		Activity login = tap(hub(), R.id.btn_login);
		type(login, R.id.account_input, lei.mobile);
		Activity forget = tap(login, R.id.tv_forget);
		assertTrue(forget instanceof MobileForgetActivity);
		// The mobile typed on the login screen is carried over to the reset screen.
		assertEquals(lei.mobile, ((WithClearerEditText) forget.findViewById(R.id.mobile_create_number_input)).getText());

		Activity verify = tap(forget, R.id.mobile_create_new_next_btn);
		assertTrue(String.valueOf(verify), verify instanceof MobileVerifyActivity);
		type(verify, R.id.mobile_bind_verifycode_input, AccountEndpoints.smsCode(lei.mobile));
		Activity reset = tap(verify, R.id.act_mob_bind_vc_next_btn);
		assertTrue(reset instanceof MobileRegetPasswordActivity);
		type(reset, R.id.password_input, "secret9");
		type(reset, R.id.confirm_input, "secret9");
		Activity screen = tap(reset, R.id.btn_start);
		assertTrue(String.valueOf(screen), screen instanceof MainActivity);
		// The server holds the hash of the new password, and the reset ends signed in.
		assertEquals(HashUtil.hash("secret9"), lei.password);
		assertEquals(lei.id, AccountStore.getUserId());
	}

	@Test
	public void resetByEmailTellsWhereTheMailWent() throws Exception {
		user(null, "lei@campus.example", "secret1");
		Activity login = tap(hub(), R.id.btn_login);
		Activity forget = tap(login, R.id.tv_forget);
		type(forget, R.id.mobile_create_number_input, "nobody@campus.example");
		tap(forget, R.id.mobile_create_new_next_btn);
		// An unknown email gets the server's message as a toast.
		assertEquals("账号不存在", toast());

		type(forget, R.id.mobile_create_number_input, "lei@campus.example");
		assertSame(forget, tap(forget, R.id.mobile_create_new_next_btn));
		// A known email keeps the same screen and swaps the next button for the text naming the
		// address the mail went to.
		assertFalse(forget.findViewById(R.id.mobile_create_new_next_btn).isShown());
		TextView sent = (TextView) forget.findViewById(R.id.tv_send_email_word);
		assertTrue(sent.isShown());
		assertTrue(sent.getText().toString().contains("lei@campus.example"));
		tap(forget, R.id.btn_back_to_login);
		assertTrue(forget.isFinishing());
	}

	/** The settings screen of a signed-in user, as the Me tab opens it. */
	static Activity settings(Store.User user) throws Exception {
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		AccountStore.setUserId(user.id);
		AccountStore.setToken(user.login());
		// as the login stored them
		AccountStore.setUserMobile(user.mobile);
		// Users without a password get the flag 1, as a login would store it.
		AccountStore.setNeedSetPwd(user.password == null ? 1 : 0);
		Activity main = AppRun.start(4000);
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		AppRun.follow(main, 1000);
		Activity settings = tap(main, R.id.profile_setting_rll);
		assertTrue(String.valueOf(settings), settings instanceof MainSettingActivity);
		return settings;
	}

	/** Taps the preference with that key on a settings screen. */
	static Activity tapPreference(Activity screen, int key) throws Exception {
		Thread.sleep(500);
		ListView list = ((PreferenceActivity) screen).getListView();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			// Unlike press in SettingsTest, rows are matched by key string, the real row view is
			// passed, and only the first match is tapped. A missing key throws.
			if (item instanceof Preference && screen.getString(key).equals(((Preference) item).getKey())) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
				return settle(screen);
			}
		}
		throw new AssertionError("no preference " + screen.getString(key));
	}

	@Test
	public void setAFirstPasswordThenChangeIt() throws Exception {
		Store.User lei = user("13800000001", null, null);
		Activity settings = settings(lei);
		// Without a password, the password row opens SetPasswordActivity directly instead of the
		// current-password check.
		Activity set = tapPreference(settings, R.string.key_password_set);
		assertTrue(String.valueOf(set), set instanceof SetPasswordActivity);
		type(set, R.id.password_input, "secret1");
		type(set, R.id.confirm_input, "secret1");
		tap(set, R.id.btn_start);
		assertEquals("设置完成", toast());
		assertTrue(set.isFinishing());
		assertEquals(1, shadowOf(set).getResultCode());
		assertEquals(HashUtil.hash("secret1"), lei.password);
		// Setting a first password returns result code 1 to settings, updates the server and
		// clears the need-set-password flag.
		assertFalse(AccountStore.needSetPwd());

		// the settings' check of the current password hands it on
		SetPasswordActivity.start(settings, "secret0", true);
		Activity change = settle(settings);
		type(change, R.id.password_input, "secret2");
		type(change, R.id.confirm_input, "secret2");
		assertSame(change, tap(change, R.id.btn_start));
		assertEquals(change.getString(R.string.old_password_error), dialogMessage());
		assertEquals(HashUtil.hash("secret1"), lei.password);

		SetPasswordActivity.start(settings, "secret1", true);
		change = settle(settings);
		type(change, R.id.password_input, "secret2");
		type(change, R.id.confirm_input, "secret2");
		tap(change, R.id.btn_start);
		assertEquals("修改完成", toast());
		assertTrue(change.isFinishing());
		assertEquals(HashUtil.hash("secret2"), lei.password);
	}
}
