/*
 * Robolectric tests that drive the app's steps after sign-up against the stub server. Each test
 * seeds users or settings through Store, walks the screens with the tap, type and settle helpers
 * from SignInTest, then checks the stub's user records together with AccountStore and the intents
 * the app started. returnResult, tapRow and finishWheel carry a picker's or wheel popup's outcome
 * back into the screen that opened it. registered takes a fresh mobile through sign-up to the
 * basic-profile form. servers runs before each test, so every test seeds its own users after
 * StubServer.reset.
 */
package com.pellezo.school;

import static com.pellezo.school.Views.find;
import static com.pellezo.school.SignInTest.hub;
import static com.pellezo.school.SignInTest.school;
import static com.pellezo.school.SignInTest.tap;
import static com.pellezo.school.SignInTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.CompanyPositionInputActivity;
import com.pellezo.school.activity.account.CompleteNameActivity;
import com.pellezo.school.activity.account.CompletePositionActivity;
import com.pellezo.school.activity.account.CompleteSchoolActivity;
import com.pellezo.school.activity.account.InputBasicInfoActivity;
import com.pellezo.school.activity.account.InputMobileActivity;
import com.pellezo.school.activity.account.MobileBindVerifyActivity;
import com.pellezo.school.activity.account.RenRenMatchActivity;
import com.pellezo.school.activity.feed.FeedDetailActivity;
import com.pellezo.school.adapter.ListAdapterSource;
import com.pellezo.school.service.UpdateIntentService;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.JwSearchBar;
import com.pellezo.school.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.AccountEndpoints;
import stubserver.Store;
import stubserver.StubServer;

/**
 * After signing in: the basic profile and the matched profile a new user may claim, the onboarding
 * wizard, Renren sign-in with a mobile to bind, guest login and the update check.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

	/**
	 * Runs before each test: the servers are started first and the stub is then reset.
	 */
	@Before
	public void servers() throws Exception {
		AppRun.startServers();
		StubServer.reset();
	}

	/** Hands the result of the finished picker back to the screen that started it, as Android does. */
	static void returnResult(Activity screen, Activity picker) throws Exception {
		// The picker must already have finished after setting its result; a result read any
		// earlier would not be the one Android delivers.
		assertTrue(picker.isFinishing());
		// Robolectric does not pass results between activities on its own, so the picker's
		// starting intent, result code and result data are fed into the screen by hand.
		shadowOf(screen).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Lets the screen act on the result before the test goes on.
		SignInTest.settle(screen);
	}

	/** Taps the row of the list that shows text and returns the screen shown then. */
	static Activity tapRow(Activity screen, ListView list, String text) throws Exception {
		// the rows may come from a thread or a request
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; AppRun.follow(screen, 200)) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (find(list.getChildAt(i), text) != null) {
					Thread.sleep(500);
					// Child index i counts from the first visible row, so the adapter position
					// adds getFirstVisiblePosition: with row 3 first visible, child 2 is position
					// 5.
					list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
					return SignInTest.settle(screen);
				}
			}
		}
		// Reached only when no attached row showed the text within the 15 seconds.
		throw new AssertionError("no row " + text);
	}

	/** Presses the finish button of the wheel shown last. */
	static void finishWheel(Activity screen) throws Exception {
		// Takes the popup opened last, so this must follow directly on the tap that opened the
		// wheel.
		PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		wheel.getContentView().findViewById(R.id.btn_select_finish).performClick();
		SignInTest.settle(screen);
	}

	/** A new user who registered with the mobile, on the basic-profile form. */
	static Activity registered(String mobile) throws Exception {
		// Sign-up path: hub, register, mobile number, then the SMS code the stub issued for that
		// number.
		Activity create = tap(hub(), R.id.btn_register);
		type(create, R.id.mobile_create_number_input, mobile);
		Activity verify = tap(create, R.id.mobile_create_new_next_btn);
		type(verify, R.id.mobile_bind_verifycode_input, AccountEndpoints.smsCode(mobile));
		Activity form = tap(verify, R.id.act_mob_bind_vc_next_btn);
		// The message names the screen actually shown when the check fails.
		assertTrue(String.valueOf(form), form instanceof InputBasicInfoActivity);
		return form;
	}

	@Test
	public void basicProfileFindsTheMatchToClaim() throws Exception {
		// An earlier account with the same name and school, which the new user later claims; its
		// company and position are seeded so the claim can be seen to move them.
		Store.User old = Store.it.newUser(0);
		old.name = "韩梅梅";
		school(old, "清华大学");
		old.company = "星辰科技";
		old.position = "工程师";
		// A mobile number that no other test registers in this class.
		Activity form = registered("13900000002");

		type(form, R.id.tvName, "韩梅梅");
		Activity schools = tap(form, R.id.layout_school);
		returnResult(form, tapRow(schools, (ListView) schools.findViewById(R.id.school_list), "清华大学"));
		Activity majors = tap(form, R.id.layout_major);
		returnResult(form, tapRow(majors, (ListView) majors.findViewById(R.id.resource_list), "计算机科学与技术系"));
		// The time and degree wheels are finished without turning, so each keeps the item it
		// opened on.
		tap(form, R.id.layout_time);
		finishWheel(form);
		tap(form, R.id.layout_degree);
		finishWheel(form);
		// The start time as the screen shows it, compared later with what reached the server.
		String time = ((TextView) form.findViewById(R.id.tvTime)).getText().toString();
		assertFalse(time.isEmpty());
		// another school clears the major: 下一步 waits until one is picked again
		schools = tap(form, R.id.layout_school);
		returnResult(form, tapRow(schools, (ListView) schools.findViewById(R.id.school_list), "北京大学"));
		assertFalse(form.findViewById(R.id.btnNext).isEnabled());
		// Picking 清华大学 again and then its major re-enables 下一步.
		schools = tap(form, R.id.layout_school);
		returnResult(form, tapRow(schools, (ListView) schools.findViewById(R.id.school_list), "清华大学"));
		majors = tap(form, R.id.layout_major);
		returnResult(form, tapRow(majors, (ListView) majors.findViewById(R.id.resource_list), "计算机科学与技术系"));

		Activity match = tap(form, R.id.btnNext);
		// The new account is the one AccountStore holds as signed in.
		Store.User me = Store.it.users.get(AccountStore.getUserId());
		assertEquals("韩梅梅", me.name);
		assertEquals("清华大学", me.education().school);
		assertEquals("计算机科学与技术系", me.education().major);
		assertEquals(time, me.education().startTime);
		// The degree wheel left untouched sends the bachelor string.
		assertEquals(form.getString(R.string.degree_bachelor), me.education().degree);
		assertTrue(String.valueOf(match), match instanceof RenRenMatchActivity);

		// Claiming the match: the row with the earlier account's name, then btn_next.
		tapRow(match, (ListView) match.findViewById(R.id.list), "韩梅梅");
		Activity main = tap(match, R.id.btn_next);
		assertTrue(String.valueOf(main), main instanceof MainActivity);
		// Once claimed, the earlier record is gone from the stub and its company now sits on the
		// new account.
		assertNull(Store.it.users.get(old.id));
		assertEquals("星辰科技", me.company);
	}

	@Test
	public void wizardTakesNameSchoolCompanyPositionAndTags() throws Exception {
		// Two schoolmates at 清华大学, so the tips below count 2 and the hot-user pager can show 林涛;
		// each holds the tag 创业 offered on the tag step.
		for (String name : new String[] { "韩梅梅", "林涛" }) {
			Store.User mate = Store.it.newUser(0);
			mate.name = name;
			school(mate, "清华大学");
			mate.position = "工程师";
			mate.tags.add("创业");
		}
		Store.User me = Store.it.newUser(0);
		// The first-run flag and a stored id and token let AppRun.start open the app as a
		// signed-in user, skipping the hub.
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		AccountStore.setUserId(me.id);
		AccountStore.setToken(me.login());
		Activity main = AppRun.start(4000);

		// nothing in the app starts the wizard: its Intent
		main.startActivity(new Intent(main, CompleteNameActivity.class));
		Activity name = SignInTest.settle(main);
		type(name, R.id.input_name, "李雷");
		tap(name, R.id.input_school);
		WheelView wheel = (WheelView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wheel);
		ListAdapterSource schools = wheel.getAdapter();
		// Turns the wheel to the row whose view shows 清华大学; the loop does not stop, so if several
		// rows matched, the last would win.
		for (int i = 0; i < schools.getCount(); i++) {
			if (find(schools.getView(i, null, null), "清华大学") != null) {
				wheel.setCurrentItem(i);
			}
		}
		finishWheel(name);
		// The tip counts both seeded schoolmates.
		assertEquals("清华大学已有2位校友在这里", ((TextView) name.findViewById(R.id.tv_name_tip)).getText().toString());
		assertNotNull(find(name.findViewById(R.id.vp_hot_users), "林涛"));

		Activity position = tap(name, R.id.btn_report);
		assertTrue(String.valueOf(position), position instanceof CompletePositionActivity);
		Activity company = tap(position, R.id.company);
		assertTrue(company instanceof CompanyPositionInputActivity);
		((JwSearchBar) company.findViewById(R.id.search_bar)).setText("星辰科技");
		tap(company, R.id.btn_confirm);
		returnResult(position, company);
		Activity title = tap(position, R.id.position);
		((JwSearchBar) title.findViewById(R.id.search_bar)).setText("工程师");
		tap(title, R.id.btn_confirm);
		returnResult(position, title);

		Activity tags = tap(position, R.id.btn_next);
		assertTrue(String.valueOf(tags), tags instanceof CompleteSchoolActivity);
		assertEquals("选几个标签，让清华大学的2位校友认识你", ((TextView) tags.findViewById(R.id.tv_tip)).getText().toString());
		// Selects the offered 创业 chip.
		tap(tags, find(tags.findViewById(R.id.tags_editor), "创业"));
		// a tag of one's own: 添加, a new name, 确定; it comes back selected with the stand-in's id
		tap(tags, find(tags.findViewById(R.id.tags_editor), ImageView.class));
		((EditText) SignInTest.dialog().findViewById(R.id.tag_input)).setText("摄影");
		tap(tags, SignInTest.dialog().findViewById(R.id.btn_confirm));
		Activity end = tap(tags, R.id.btn_enter);
		assertTrue(String.valueOf(end), end instanceof MainActivity);
		Intent intent = end.getIntent();
		// The wizard's answers reach MainActivity as extras on the intent that starts it.
		assertTrue(intent.getBooleanExtra("IsNewUser", false));
		assertEquals("李雷", intent.getStringExtra("UserName"));
		assertEquals("清华大学", intent.getStringExtra("UserSchool"));
		assertEquals("星辰科技", intent.getStringExtra("UserCompany"));
		assertEquals("工程师", intent.getStringExtra("UserPosition"));
		// UserTags joins the tag ids with commas in the order the tags were selected: the offered
		// tag, then the one added.
		assertEquals(Store.it.tagId("创业") + "," + Store.it.tagId("摄影"), intent.getStringExtra("UserTags"));
	}

	@Test
	public void renrenSignInBindsAMobileThenAsksForTheProfile() throws Exception {
		// The third-party button signs in through the stub and asks for a mobile to bind before
		// anything else.
		Activity bind = tap(hub(), R.id.btn_renren);
		assertTrue(String.valueOf(bind), bind instanceof InputMobileActivity);
		Store.User me = Store.it.users.get(AccountStore.getUserId());
		// The third-party id is stored on the stub user under key 2, the same type AccountStore
		// keeps.
		assertEquals("200000001", me.thirdIds.get(2));
		assertEquals(2, AccountStore.getThirdType());

		type(bind, R.id.etMobile, "13900000003");
		Activity verify = tap(bind, R.id.btnNext);
		assertTrue(String.valueOf(verify), verify instanceof MobileBindVerifyActivity);
		type(verify, R.id.mobile_bind_verifycode_input, AccountEndpoints.smsCode("13900000003"));
		Activity form = tap(verify, R.id.act_mob_bind_vc_next_btn);
		assertTrue(String.valueOf(form), form instanceof InputBasicInfoActivity);
		// Binding writes the mobile both to the stub record and to the local AccountStore.
		assertEquals("13900000003", me.mobile);
		assertEquals("13900000003", AccountStore.getUserMobile());
	}

	@Test
	public void aFeedOpenedWithoutAUserSignsInAGuest() throws Exception {
		Activity hub = hub();
		// Opening a feed detail with no signed-in user makes the app create one.
		FeedDetailActivity.startWithFeedId(hub, "1", 101);
		SignInTest.settle(hub);
		Store.User guest = Store.it.users.get(AccountStore.getUserId());
		// The created stub record has mainType -1, and its id and token are what the app keeps.
		assertEquals(-1, guest.mainType);
		assertEquals(guest.token, AccountStore.getToken());
		// The guest id is also kept under the touristsModeUserID preference.
		assertEquals(guest.id, PrefsUtil.getString("touristsModeUserID", ""));
	}

	@Test
	public void updateCheckOffersANewerVersionThatDownloadsAndInstalls() throws Exception {
		// The bytes the stub serves as the download, compared at the end with the file handed to
		// the installer.
		byte[] apk = "PK\3\4 version 999".getBytes(StandardCharsets.UTF_8);
		// The stub reports version 999 with a title, text and download URL, and the test then
		// expects the update dialog at start.
		Store.it.version = 999;
		Store.it.updateTitle = "新版本";
		Store.it.updateDesc = "修复了一些问题";
		// The download URL is built from the path keepFile returns for the stored bytes.
		Store.it.updateUrl = "http://www.download.example" + Store.it.keepFile(apk, ".apk");
		Store.User me = Store.it.newUser(0);
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		AccountStore.setUserId(me.id);
		AccountStore.setToken(me.login());
		// Signed in as in the wizard test, so the start lands on MainActivity, where the update
		// check runs.
		Activity main = SignInTest.settle(AppRun.start(4000));
		assertTrue(main instanceof MainActivity);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(find(dialog, "修复了一些问题"));
		assertNotNull(find(dialog, "以后再说"));
		find(dialog, "立即更新").performClick();
		// Choosing 立即更新 closes the dialog and hands the download to a service.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// the download service, as Android would run it (the tabs started others before), on a device with its SD card in
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the storage directory non-zero block counts, so a query of its free space finds
		// room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		Intent download;
		// Tabs start services of their own first, so started services are skipped until the one
		// for UpdateIntentService; if it was never started, the loop ends on a null intent and the
		// test fails.
		do {
			download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (!download.getComponent().getClassName().equals(UpdateIntentService.class.getName()));
		// handleIntent runs the download on the test thread, so it is done when this returns.
		Robolectric.buildIntentService(UpdateIntentService.class, download).create().handleIntent();
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The installer is asked for through ACTION_VIEW with the package-archive type.
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file the install intent points at holds exactly the bytes the stub served.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}
}
