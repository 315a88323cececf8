/*
 * Robolectric tests of the Me tab, the profile screens and their editors, avatar upload,
 * following, reporting, verification requests and the pickers they use, each run against the stub
 * server for the user that signedIn creates. The helpers cover the app's asynchronous work. until
 * and next poll AppRun.follow within 15 seconds. tap waits out the double-tap guard before
 * clicking. started and back imitate Android's result delivery: they gather Robolectric's
 * started-for-result intents into forResult and replay a finished screen's result into its caller.
 * Tests check both the stub's record for me and what the app shows or keeps in its local database
 * through UserDao and EducationDao.
 */
package com.pellezo.school;

import static com.pellezo.school.Views.find;
import static com.pellezo.school.Views.views;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.school.activity.BaseActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.profile.CommitCertificationActivityOne;
import com.pellezo.school.activity.profile.CommitCertificationActivityTwo;
import com.pellezo.school.activity.profile.EditBasicInfoActivity;
import com.pellezo.school.activity.profile.EditMyProfileActivity;
import com.pellezo.school.activity.profile.EditProfessionActivity;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.db.JwProvider;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.message.ConnectionManager;
import com.pellezo.school.model.entity.Education;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.picture.Picture;
import com.pellezo.school.service.MessageService;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.FragmentTabHost;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.LocationPickerPopup;
import com.pellezo.school.view.WheelView;
import com.pellezo.school.view.WithClearerEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Profile jobs and a current job's end time, each driven from the Me tab
 * (MainActivity's fourth tab), the profile link the app builds, or the screen the app opens it from.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * The user signedIn creates and signs in; tests set its fields to seed what the server returns
	 * and read them to see what the app sent.
	 */
	private Store.User me;
	/** Activities started for a result that have not given it yet. */
	private static final List<IntentForResult> forResult = new ArrayList<>();

	@Before
	public void signedIn() throws Exception {
		AppRun.startServers();
		StubServer.reset();
		// forResult is static, so entries left by an earlier test are dropped here.
		forResult.clear();
		// the app keeps one database for the whole run (DatabaseHelper's instance): no profile rows of earlier tests
		for (Uri rows : new Uri[] { JwProvider.USER_URI, JwProvider.USER_EDUCATION_URI, JwProvider.USER_PROFESSION_URI,
				JwProvider.PROFILE_TAG_URI }) {
			RuntimeEnvironment.getApplication().getContentResolver().delete(rows, null, null);
		}
		// The first-run flag and the stored id and token let AppRun.start open the app as this
		// user.
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		me = Store.it.newUser(0);
		me.name = "王小明";
		// me starts with one education at 北京大学, so the counts below start at one and the added
		// school is index 1.
		study(me, "北京大学");
		AccountStore.setUserId(me.id);
		AccountStore.setToken(me.login());
	}

	/** The app's double-tap guard spans test classes: the next class's first tap is not dropped. */
	@AfterClass
	public static void waitOutTheTapGuard() throws InterruptedException {
		Thread.sleep(550);
	}

	/** The Me tab of the started app, once the services it started have run. */
	private static Activity meTab() throws Exception {
		// Services queued by the start are run before switching to the Me tab, at tab index 3.
		Activity main = AppRun.start(4000);
		AppRun.runServices();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		return AppRun.follow(main, 500);
	}

	/** Lets the app run until done holds (answers over https take a while), at most 15 s. */
	private static void until(Activity screen, BooleanSupplier done) throws Exception {
		// done is checked before anything runs, so a condition already true returns at once;
		// otherwise the app runs 100 ms per pass.
		for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean();) {
			// Fails once 15 seconds pass without done holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			AppRun.follow(screen, 100);
			Thread.sleep(20);
		}
	}

	/** Lets the app run until it shows another screen (one that waits for an answer), at most 15 s. */
	private static Activity next(Activity screen) throws Exception {
		for (long end = System.currentTimeMillis() + 15000;; Thread.sleep(20)) {
			Activity shown = AppRun.follow(screen, 100);
			// Compares identity, so the first screen other than the given one is returned.
			if (shown != screen) {
				return shown;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
		}
	}

	/** The last activity started for a result whose intent matches, taken off the list. */
	private static IntentForResult started(Activity any, Predicate<Intent> match) {
		// Each call to getNextStartedActivityForResult takes its entry off Robolectric's queue, so
		// every drained entry is kept in forResult, where later calls can still match it.
		for (IntentForResult next; (next = shadowOf(any).getNextStartedActivityForResult()) != null;) {
			forResult.add(next);
		}
		// Searches newest first, so of two matching starts the later is used; null when nothing
		// matches, and back then fails on it.
		for (int i = forResult.size() - 1; i >= 0; i--) {
			if (match.test(forResult.get(i).intent)) {
				return forResult.remove(i);
			}
		}
		return null;
	}

	/** Hands the finished screen's result to the screen that started it, as Android does. */
	private static void back(Activity from, Activity to) {
		// The request is the one whose target component is the finished screen.
		IntentForResult request = started(to, i -> from.getComponentName().equals(i.getComponent()));
		shadowOf(to).receiveResult(request.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** Saves the education or job edit screen and hands its result back to the profile. */
	private static void saveAndReturn(Activity edit, Activity profile) throws Exception {
		// The result is read only after the screen is finishing, since before that it may still
		// change.
		tap(edit, R.id.btnRight, 300);
		until(edit, edit::isFinishing);
		back(edit, profile);
	}

	/** Deletes from the education or job edit screen, confirming its dialog, and hands the result back. */
	private static void deleteAndReturn(Activity edit, Activity profile) throws Exception {
		tap(edit, R.id.btn_delete, 100);
		// Android builds the dialog that showDialog(id, args) asks for with onCreateDialog(id, args),
		// which Robolectric's showDialog leaves out
		((BaseActivity) edit).onCreateDialog(shadowOf(edit).getLastShownDialogId(), null).show();
		// Confirms the delete in the dialog just shown.
		press(DialogInterface.BUTTON_POSITIVE);
		until(edit, edit::isFinishing);
		back(edit, profile);
	}

	/** The alert dialog shown last. */
	private static JwAlertDialog alert() {
		JwAlertDialog last = null;
		// Other dialog types are passed over; null when no JwAlertDialog was shown.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			last = d instanceof JwAlertDialog ? (JwAlertDialog) d : last;
		}
		return last;
	}

	/** Presses a button of the alert dialog shown last. */
	private static void press(int which) {
		// The button is found by a tag equal to the DialogInterface constant, so the dialog must
		// tag its buttons that way.
		alert().getWindow().getDecorView().findViewWithTag(which).performClick();
	}

	/** Picks the item of the wheel popup on screen (-1: the one it shows) and presses its finish button. */
	private static void pickInWheel(Activity screen, int item) throws Exception {
		PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Only a LocationPickerPopup can be turned here; with -1 the wheel keeps the item it shows
		// and no cast is made.
		if (item >= 0) {
			((LocationPickerPopup) wheel).onValueChanged(item);
		}
		wheel.getContentView().findViewById(R.id.btn_select_finish).performClick();
		AppRun.follow(screen, 100);
	}

	/** A picture of the given size as JPEG bytes, also written to file. */
	private static byte[] jpeg(File file, int size) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A blank square of size by size pixels at quality 90; the bytes are returned so the
		// upload can be compared with them.
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		Files.write(file.toPath(), bytes.toByteArray());
		return bytes.toByteArray();
	}

	/** Whether a text view on the screen shows the text. */
	private static boolean shows(Activity screen, String text) {
		View root = screen.getWindow().getDecorView();
		// A ListView makes its rows only while laid out, and isShown needs a laid-out tree, so the
		// window is measured and laid out at 480 by 800 first.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		for (TextView view : views(root, TextView.class)) {
			// contentEquals compares the text whatever CharSequence type the view holds.
			if (view.isShown() && text.contentEquals(view.getText())) {
				return true;
			}
		}
		return false;
	}

	/** A screen that nothing in the app opens, started by its Intent; its window gets the focus, as Android gives it. */
	private static Activity opened(Activity from, Class<? extends Activity> type) {
		// setup takes the screen through create, start and resume; focus is given as well, as on a
		// device.
		return Robolectric.buildActivity(type, new Intent(from, type)).setup().windowFocusChanged(true).get();
	}

	/** The row of a profile editor that shows the label. */
	private static View row(Activity editor, String label) {
		// The row is the parent of the label's view, so the label must be its direct child.
		return (View) Views.find(editor.getWindow().getDecorView(), label).getParent();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the view after the app's double-tap guard and lets the app run. */
	private static Activity tap(Activity screen, int id, long millis) throws Exception {
		// 550 ms is longer than the app's double-tap guard, so the click is never dropped; the app
		// then runs for millis.
		Thread.sleep(550);
		screen.findViewById(id).performClick();
		return AppRun.follow(screen, millis);
	}

	private static Store.User other(String name, String school) {
		Store.User u = Store.it.newUser(0);
		u.name = name;
		study(u, school);
		return u;
	}

	private static void study(Store.User u, String school) {
		// Each education gets a fresh id, so edits and deletes can find it.
		Store.Education e = new Store.Education(Store.it.newId());
		e.school = school;
		u.educations.add(e);
	}

	@Test
	public void meTabAndMyProfileShowWhatTheServerHolds() throws Exception {
		// Seeds a current job, a tag, a city and a first-slot third-party name for the profile to
		// show.
		me.position = "工程师";
		me.company = "示例科技";
		me.city = "上海";
		me.tags.add("互联网");
		me.thirdIds.put(1, "wb001");
		me.thirdNames.put(1, "小明微博");
		Store.Profession job = new Store.Profession(Store.it.newId());
		job.company = "示例科技";
		job.title = "工程师";
		job.startTime = "2015-07";
		job.current = true;
		me.professions.add(job);

		Activity main = meTab();
		assertEquals("王小明", text(main, R.id.profile_my_username));
		// The header joins the company and the first school with a space.
		assertEquals("示例科技 北京大学", text(main, R.id.profile_my_company_school));

		Activity profile = tap(main, R.id.profile_personal_rll, 1500);
		assertEquals("王小明", text(profile, R.id.profile_name_tx));
		assertEquals("工程师 | 示例科技", text(profile, R.id.tvCompany));
		assertEquals("上海", text(profile, R.id.profile_city_tx));
		// The tag line and company row carry the trailing spaces the app pads them with.
		assertEquals("互联网  ", text(profile, R.id.profile_tag_tx));
		assertEquals("小明微博", text(profile, R.id.tv_weibo));
		ViewGroup jobs = (ViewGroup) profile.findViewById(R.id.profession_layout_container);
		assertEquals("示例科技   ", ((TextView) jobs.getChildAt(0).findViewById(R.id.tv_company)).getText().toString());
		ViewGroup schools = (ViewGroup) profile.findViewById(R.id.education_view_container);
		assertEquals("北京大学", ((TextView) schools.getChildAt(0).findViewById(R.id.tvSchool)).getText().toString());
	}

	@Test
	public void someonesProfileFollowsUnfollowsAndReports() throws Exception {
		Store.User li = other("李四", "清华大学");
		li.position = "设计师";
		li.company = "另一公司";
		Store.it.newFeed(li, 1, "今天天气好");
		AppRun.start(4000);
		Activity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("jwschool://profile/open?targetId=" + li.id))).setup().get();
		// Both the feed and the name are filled after answers arrive, so the test waits for both.
		until(profile, () -> text(profile, R.id.dynamic_content_tv).length() > 0 && text(profile, R.id.tvName).contains("李四"));

		assertEquals("李四  设计师", text(profile, R.id.tvName));
		assertEquals("设计师 另一公司", text(profile, R.id.tvCompany));
		assertEquals("今天天气好", text(profile, R.id.dynamic_content_tv));
		assertEquals("1", text(profile, R.id.tv_dynamic_num));
		assertEquals("关注", text(profile, R.id.tx_attention));

		// Each tap of the follow row toggles following; the label and the stub's follow record are
		// checked after each.
		tap(profile, R.id.tx_attention_ll, 0);
		until(profile, () -> "取消关注".equals(text(profile, R.id.tx_attention)));
		assertTrue(Store.it.follows(me.id, li.id));
		tap(profile, R.id.tx_attention_ll, 0);
		until(profile, () -> "关注".equals(text(profile, R.id.tx_attention)));
		assertFalse(Store.it.follows(me.id, li.id));

		tap(profile, R.id.btnSettings, 300);
		// The settings popup's item leads to a confirm dialog, and confirming sends the report.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.frag_feed_pop_txt).performClick();
		press(DialogInterface.BUTTON_POSITIVE);
		until(profile, () -> !Store.it.reports.isEmpty());
		assertEquals(1, Store.it.reports.size());
		// The report sent carries the target's id as reportid and the reporter as userId.
		assertEquals(li.id, Store.it.reports.get(0).get("reportid"));
		assertEquals(me.id, Store.it.reports.get(0).get("userId"));
	}

	@Test
	public void avatarPickedAndCroppedIsUploadedAndKept() throws Exception {
		Activity profile = tap(meTab(), R.id.profile_personal_rll, 1500);
		tap(profile, R.id.profile_photo_ll, 300);
		// The second item of the photo dialog opens the Picture screen, which starts the gallery
		// pick.
		find(alert().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
		Activity picture = AppRun.follow(profile, 300);
		assertTrue(String.valueOf(picture), picture instanceof Picture);

		// the gallery gives a photo, the crop screen writes its square where the app asked
		IntentForResult pick = started(profile, i -> Intent.ACTION_PICK.equals(i.getAction()));
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		jpeg(photo, 640);
		// Picture gets the gallery photo; its own result is then handed to the profile, which asks
		// for a crop of that file.
		shadowOf(picture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		back(picture, profile);
		IntentForResult crop = started(profile, i -> "com.android.camera.action.CROP".equals(i.getAction()));
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The square is written where the crop intent's EXTRA_OUTPUT points, as the crop screen
		// would do.
		byte[] square = jpeg(new File(cropped.getPath()), 320);
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
		// Waits for both the upload and the local database to hold the new avatar URL.
		until(profile, () -> me.head != null && me.head.equals(UserDao.queryAvatar(profile, me.id)));

		assertTrue(me.head.startsWith("http://api.campus.example/files/"));
		// The stored file is exactly the cropped square.
		assertArrayEquals(square, Store.it.files.get(Uri.parse(me.head).getPath()));
		assertEquals(me.head, UserDao.queryAvatar(profile, me.id));
	}

	@Test
	public void cardEditsAreKeptAndShowInMyProfile() throws Exception {
		me.position = "工程师";
		Activity main = meTab(), profile = tap(main, R.id.profile_personal_rll, 1500);

		Activity name = tap(profile, R.id.profile_name_ll, 300);
		((EditText) name.findViewById(R.id.ed_describe)).setText("王大明");
		tap(name, R.id.btnRight, 1500);
		until(name, name::isFinishing);

		// Opens the city screen, then picks its hot city 深圳, which saves it and closes the screen.
		Activity city = tap(tap(profile, R.id.profile_city_ll, 500), R.id.tv_hot_city_shenzhen, 300);
		until(city, city::isFinishing);

		Activity industries = tap(profile, R.id.profile_industry_ll, 800);
		ListView sub = (ListView) industries.findViewById(R.id.select_industry_listview_two);
		// The row view comes from the adapter and is never attached, yet its click still reaches
		// the listener that picks the first industry.
		sub.getAdapter().getView(0, null, sub).findViewById(R.id.select_city_item_name).performClick();
		until(industries, industries::isFinishing);

		Activity tags = tap(profile, R.id.profile_tag_ll, 1500);
		for (View chip : views(tags.getWindow().getDecorView(), CheckedTextView.class)) {
			if ("工程师".contentEquals(((TextView) chip).getText())) {
				chip.performClick();
			}
		}
		tap(tags, R.id.btn_finish, 300);
		until(tags, tags::isFinishing);

		Activity describe = tap(profile, R.id.profession_describe, 300);
		((EditText) describe.findViewById(R.id.ed_describe)).setText("好");
		tap(describe, R.id.btnRight, 1500);
		// A description as short as 好 is turned down with a toast, and nothing reaches the stub.
		assertEquals(describe.getString(R.string.desc_text_length), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(null, me.workDesc);
		((EditText) describe.findViewById(R.id.ed_describe)).setText("负责后端服务");
		tap(describe, R.id.btnRight, 300);
		until(describe, describe::isFinishing);

		assertEquals("王大明", me.name);
		// Reopening my profile from the Me tab shows every field edited above.
		Activity again = tap(main, R.id.profile_personal_rll, 300);
		until(again, () -> "王大明".equals(text(again, R.id.profile_name_tx)));
		assertEquals("深圳", text(again, R.id.profile_city_tx));
		assertEquals("互联网", text(again, R.id.profile_industry_tx));
		assertEquals("工程师  ", text(again, R.id.profile_tag_tx));
		assertEquals("负责后端服务", text(again, R.id.tvJobdescribe));
	}

	@Test
	public void basicInfoSaveKeepsTheIndustry() throws Exception {
		// The industry as JSON with both levels; saving the basic info without touching it must
		// keep the level-two id.
		me.industry = "{\"levelOneIndustry\":{\"id\":\"01\",\"name\":\"IT\",\"parentId\":\"0\"},"
				+ "\"levelTwoIndustry\":{\"id\":\"0101\",\"name\":\"互联网\",\"parentId\":\"01\"}}";
		Activity main = meTab();
		// The editor reads the local user row, so it must exist before the screen opens.
		until(main, () -> UserDao.queryUser(main, me.id) != null);
		Activity edit = opened(main, EditBasicInfoActivity.class);
		tap(edit, R.id.btn_save, 0);
		until(edit, edit::isFinishing);
		assertEquals("0101", new JSONObject(me.industry).getJSONObject("levelTwoIndustry").getString("id"));
	}

	@Test
	public void fullEditorSavesTheIndustryPickedOnTheWheels() throws Exception {
		me.company = "示例科技";
		me.position = "工程师";
		Activity main = meTab();
		until(main, () -> UserDao.queryUser(main, me.id) != null);
		Activity edit = opened(main, EditMyProfileActivity.class);
		// no industry held or picked: 保存 names the empty field and sends nothing
		tap(edit, R.id.btn_save, 300);
		assertEquals("请填写行业", ((TextView) edit.findViewById(R.id.tv_empty_field)).getText().toString());
		assertFalse(edit.isFinishing());
		assertEquals(null, me.industry);
		row(edit, "行业").performClick();
		AppRun.follow(edit, 100);
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		WheelView industries = (WheelView) wheels.findViewById(R.id.country);
		// 14 first-level industries, 房地产 at index 1.
		assertEquals(14, industries.getAdapter().getCount());
		assertTrue(find(industries.getAdapter().getView(1, null, null), "房地产") != null);
		// a touch on the row under the middle turns the wheel to the next industry, 房地产
		int[] at = new int[2];
		industries.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			industries.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + industries.getWidth() / 2,
					at[1] + industries.getHeight() * 3 / 4, 0));
		}
		wheels.findViewById(R.id.btn_select_finish).performClick();
		tap(edit, R.id.btn_save, 0);
		until(edit, edit::isFinishing);

		JSONObject industry = new JSONObject(me.industry);
		assertEquals("房地产", industry.getJSONObject("levelOneIndustry").getString("name"));
		assertEquals("房地产开发", industry.getJSONObject("levelTwoIndustry").getString("name"));
		Activity again = opened(main, EditMyProfileActivity.class);
		// The editor shows the two levels joined by three spaces.
		assertEquals("房地产   房地产开发", ((TextView) row(again, "行业").findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void schoolFromThePickerIsAddedEditedAndDeleted() throws Exception {
		Activity profile = tap(meTab(), R.id.profile_personal_rll, 1500);
		Activity edit = tap(profile, R.id.add_more_education, 300);
		Activity picker = tap(edit, R.id.layout_school_select, 300);
		// Country, province and school wheels picked by index; the asserted result is 上海 and 复旦大学.
		tap(picker, R.id.layout_country, 100);
		pickInWheel(picker, 0);
		tap(picker, R.id.layout_province, 100);
		pickInWheel(picker, 1);
		tap(picker, R.id.layout_school, 100);
		pickInWheel(picker, 0);
		assertEquals("上海", text(picker, R.id.tv_province));
		tap(picker, R.id.btn_confirm, 100);
		back(picker, edit);
		assertEquals("复旦大学", text(edit, R.id.tv_school_value));
		Activity majors = tap(edit, R.id.layout_major_select, 300);
		((ListView) majors.findViewById(R.id.resource_list)).performItemClick(null, 0, 0);
		back(majors, edit);
		tap(edit, R.id.layout_degree_select, 100);
		// Degree, start and end keep the item each wheel opens on.
		pickInWheel(edit, -1);
		tap(edit, R.id.layout_start_time, 100);
		pickInWheel(edit, -1);
		tap(edit, R.id.layout_end_time, 100);
		pickInWheel(edit, -1);
		saveAndReturn(edit, profile);

		assertEquals(2, me.educations.size());
		Store.Education added = me.educations.get(1);
		// The added education carries the picked school's id and the college of the major.
		assertEquals("3101", added.schoolId);
		assertEquals("经济学院", added.college);
		ViewGroup schools = (ViewGroup) profile.findViewById(R.id.education_view_container);
		assertEquals(2, schools.getChildCount());
		assertEquals("复旦大学", ((TextView) schools.getChildAt(1).findViewById(R.id.tvSchool)).getText().toString());

		// Tapping the education row opens its editor for the same record.
		schools.getChildAt(1).findViewById(R.id.layout_inner).performClick();
		edit = AppRun.follow(profile, 300);
		((EditText) edit.findViewById(R.id.ed_describe)).setText("辅修新闻学");
		saveAndReturn(edit, profile);
		assertEquals("辅修新闻学", added.otherDesc);
		assertEquals("辅修新闻学", ((TextView) schools.getChildAt(1).findViewById(R.id.tv_job_describe)).getText().toString());

		// The click below bypasses tap, so the guard is waited out here.
		Thread.sleep(550);
		schools.getChildAt(1).findViewById(R.id.layout_inner).performClick();
		edit = AppRun.follow(profile, 300);
		deleteAndReturn(edit, profile);
		assertEquals(1, me.educations.size());
		assertEquals(1, schools.getChildCount());
	}

	/** The picker's text for a job that goes on is blanked, as formatDateDashed intends. */
	@Test
	public void currentJobIsSentWithoutAnEndTime() throws Exception {
		Activity profile = tap(meTab(), R.id.profile_personal_rll, 1500);
		Activity edit = tap(profile, R.id.add_more_profession, 300);
		((EditText) edit.findViewById(R.id.etSchool)).setText("产品经理");
		((EditText) edit.findViewById(R.id.etMajor)).setText("示例科技");
		tap(edit, R.id.layout_start_time, 100);
		pickInWheel(edit, -1);
		saveAndReturn(edit, profile);

		Store.Profession job = me.professions.get(0);
		assertEquals("产品经理", job.title);
		// A job saved with no end picked is sent with an empty end time and marked current, and
		// its row ends with 至今.
		assertEquals("", job.endTime);
		assertTrue(job.current);
		ViewGroup jobs = (ViewGroup) profile.findViewById(R.id.profession_layout_container);
		assertTrue(((TextView) jobs.getChildAt(0).findViewById(R.id.tv_time)).getText().toString().endsWith("至今"));
	}

	@Test
	public void jobIsEditedAndDeleted() throws Exception {
		for (String title : new String[] { "工程师", "架构师" }) {
			Store.Profession job = new Store.Profession(Store.it.newId());
			job.company = "示例科技";
			job.title = title;
			job.startTime = "2015-07";
			job.endTime = "2018-06";
			me.professions.add(job);
		}
		// a job kept with a title but no company
		me.professions.get(1).company = null;
		Activity main = meTab();
		Activity profile = tap(main, R.id.profile_personal_rll, 1500);
		ViewGroup jobs = (ViewGroup) profile.findViewById(R.id.profession_layout_container);
		jobs.getChildAt(1).findViewById(R.id.main_profession_layout).performClick();
		Activity edit = AppRun.follow(profile, 300);
		((EditText) edit.findViewById(R.id.etSchool)).setText("首席架构师");
		saveAndReturn(edit, profile);
		// The edit may reorder the jobs, so the edited one is found by its title.
		Store.Profession edited = me.professions.get(0).title.equals("首席架构师") ? me.professions.get(0) : me.professions.get(1);
		assertEquals("首席架构师", edited.title);
		// The end time is kept through the edit.
		assertEquals("2018-06", edited.endTime);
		assertEquals("首席架构师", ((TextView) jobs.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());

		Thread.sleep(550);
		jobs.getChildAt(1).findViewById(R.id.main_profession_layout).performClick();
		edit = AppRun.follow(profile, 300);
		deleteAndReturn(edit, profile);
		assertEquals(1, me.professions.size());
		assertFalse(me.professions.contains(edited));
		assertEquals(1, jobs.getChildCount());
		assertEquals("架构师", ((TextView) jobs.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

		// the last job, deleted on another device: my profile opened again shows the kept row, then none
		me.professions.clear();
		profile = tap(main, R.id.profile_personal_rll, 1500);
		// Reopened with no jobs on the server, the profile has no job row left.
		assertEquals(null, profile.findViewById(R.id.profession_layout_container).findViewById(R.id.main_profession_layout));
	}

	@Test
	public void emailIsKeptShownAndTheCardSyncedAtTheNextStart() throws Exception {
		me.city = "上海";
		Activity profile = tap(meTab(), R.id.profile_personal_rll, 1500);
		Activity contact = tap(profile, R.id.email_layout, 300);
		((WithClearerEditText) contact.findViewById(R.id.et_email_content)).getEditText().setText("xm@example.com");
		tap(contact, R.id.btn_save, 300);
		until(contact, contact::isFinishing);
		back(contact, profile);
		assertEquals("xm@example.com", me.email);
		assertEquals("xm@example.com", text(profile, R.id.contact_email));

		// the row the edit left marked is sent again by JwMobileService when the app starts next
		assertEquals(1, UserDao.queryUsersBySync(profile, me.id).size());
		// The city is cleared on the stub, so finding 上海 after the next start shows the whole
		// local card was sent again.
		me.city = null;
		meTab();
		until(profile, () -> UserDao.queryUsersBySync(profile, me.id).isEmpty());
		assertEquals("上海", me.city);
	}

	/** With the local-first flag off, an edit is kept with a sync mark and SyncThread sends it. */
	@Test
	public void offlineSchoolIsSyncedByTheSyncThread() throws Exception {
		// logEnabled is static and outlives the test, so finally restores it.
		FeatureFlags.logEnabled = false;
		try {
			Activity profile = tap(meTab(), R.id.profile_personal_rll, 1500);
			Activity edit = tap(profile, R.id.add_more_education, 300);
			Activity picker = tap(edit, R.id.layout_school_select, 300);
			tap(picker, R.id.layout_country, 100);
			pickInWheel(picker, 0);
			tap(picker, R.id.layout_province, 100);
			pickInWheel(picker, 0);
			tap(picker, R.id.layout_school, 100);
			pickInWheel(picker, 1);
			tap(picker, R.id.btn_confirm, 100);
			back(picker, edit);
			Activity majors = tap(edit, R.id.layout_major_select, 300);
			((ListView) majors.findViewById(R.id.resource_list)).performItemClick(null, 0, 0);
			back(majors, edit);
			for (int id : new int[] { R.id.layout_degree_select, R.id.layout_start_time, R.id.layout_end_time }) {
				tap(edit, id, 100);
				pickInWheel(edit, -1);
			}
			// After saving, the stub still holds one education: the new school stays local, marked
			// as newly created.
			tap(edit, R.id.btnRight, 800);
			assertEquals(1, me.educations.size());
			Education kept = EducationDao.queryUnsyncedEducations(edit, me.id).get(0);
			assertTrue(kept.isNewCreated());

			// The save started the sync service with mobile.sync.start; it is run by hand here.
			Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals("mobile.sync.start", sync.getAction());
			Service service = Robolectric.buildService(MessageService.class, sync).create().startCommand(0, 1).get();
			until(edit, () -> EducationDao.queryUnsyncedEducations(edit, me.id).isEmpty());
			// the service also signs in to chat; it stops once that is done, so no later test meets the session
			until(edit, () -> ConnectionManager.getInstance().isConnected(me.id));
			service.onDestroy();
			assertEquals(2, me.educations.size());
			assertEquals("清华大学", me.educations.get(1).school);
			// The synced school arrives with the picked school's id and gets a local row with the
			// server's id.
			assertEquals("1002", me.educations.get(1).schoolId);
			assertTrue(EducationDao.queryEducations(edit, me.id).stream().anyMatch(e -> e.getId().equals(me.educations.get(1).id)));
		} finally {
			FeatureFlags.logEnabled = true;
		}
	}

	@Test
	public void verificationIsRequestedFromTheMeTabOnceTheProfileIsComplete() throws Exception {
		// Start time and degree fill the first education; the current job completes the work part.
		me.educations.get(0).startTime = "2008-";
		me.educations.get(0).degree = "本科";
		Store.Profession job = new Store.Profession(Store.it.newId());
		job.company = "示例科技";
		job.title = "工程师";
		job.startTime = "2015-07";
		job.current = true;
		me.professions.add(job);
		Activity main = meTab();
		tap(main, R.id.profile_vip_request, 300);
		// Without an avatar the request is refused with please_perfect_info, and vip stays 0.
		assertEquals(main.getString(R.string.please_perfect_info), alert().getMessageView().getText().toString());
		assertEquals(0, me.vip);

		// with an avatar, seen once my profile has loaded again, the profile is complete
		me.head = "http://api.campus.example" + Store.it.keepFile(new byte[] { 1 }, ".jpg");
		tap(main, R.id.profile_personal_rll, 1500);
		// Waits until the local user row holds the avatar, since the Me tab reads it from there.
		until(main, () -> {
			User kept = UserDao.queryUser(main, me.id);
			return kept != null && me.head.equals(kept.getAvatar());
		});
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// Leaving the Me tab and coming back makes it read the profile again.
		tabs.setCurrentTab(0);
		tabs.setCurrentTab(3);
		AppRun.follow(main, 500);
		assertEquals(main.getString(R.string.profile_vip_request), text(main, R.id.profile_vip_text));

		tap(main, R.id.profile_vip_request, 300);
		until(main, () -> main.getString(R.string.profile_vip_verify).equals(text(main, R.id.profile_vip_text)));
		assertEquals(1, me.vip);
		// A request from the Me tab sends an empty application and sets vip to 1.
		assertEquals("", me.vipApplication);
		// Cleared so that a second send would show up; asking again only shows the verify toast
		// and sends nothing.
		me.vipApplication = null;
		tap(main, R.id.profile_vip_request, 1000);
		assertEquals(main.getString(R.string.profile_vip_verify), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals(null, me.vipApplication);
	}

	@Test
	public void followListsShowWhomIFollowAndWhoFollowsMe() throws Exception {
		Store.User li = other("李四", "清华大学"), zhang = other("张三", "北京大学");
		Store.it.addFollow(me.id, li.id);
		Store.it.addFollow(zhang.id, me.id);
		Activity main = meTab();

		Activity following = tap(main, R.id.profile_my_attention_rll, 300);
		// Each list shows only its own direction of following.
		until(following, () -> shows(following, "李四"));
		assertFalse(shows(following, "张三"));
		Activity followers = tap(main, R.id.profile_attention_me_rll, 300);
		until(followers, () -> shows(followers, "张三"));
		assertFalse(shows(followers, "李四"));
	}

	@Test
	public void schoolPickerSearchFindsBySpellingInitials() throws Exception {
		Activity profile = tap(meTab(), R.id.profile_personal_rll, 1500);
		Activity edit = tap(profile, R.id.add_more_education, 300);
		Activity picker = tap(edit, R.id.layout_school_select, 300);
		// The search takes spelling initials; qh finds one school.
		find(picker.findViewById(R.id.searchSchoolBar), AutoCompleteTextView.class).setText("qh");
		AppRun.follow(picker, 300);
		ListView results = (ListView) picker.findViewById(R.id.search_list);
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(null, 0, 0);
		// The result intent carries the school's id as schoolId.
		assertEquals(1002, shadowOf(picker).getResultIntent().getIntExtra("schoolId", 0));
		back(picker, edit);
		assertEquals("清华大学", text(edit, R.id.tv_school_value));
	}

	@Test
	public void schoolmateStepSendsTheSixPicked() throws Exception {
		// Seven schoolmates at 北京大学 and one at another school; the list offers six of them.
		for (int i = 1; i <= 7; i++) {
			other("同学" + i, "北京大学");
		}
		other("外校", "清华大学");
		Activity page = Robolectric.buildActivity(CommitCertificationActivityOne.class,
				new Intent().putExtra("school", "北京大学")).setup().get();
		ListView list = (ListView) page.findViewById(R.id.certification_list);
		until(page, () -> list.getAdapter().getCount() > 0);
		assertEquals(6, list.getAdapter().getCount());
		Button complete = (Button) page.findViewById(R.id.certification_complete);
		StringBuilder picked = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			// complete stays disabled until six are selected.
			assertFalse(complete.isEnabled());
			// Rows come from the adapter unattached; their select views still toggle the pick.
			View row = list.getAdapter().getView(i, null, list);
			row.findViewById(R.id.certification_mate_select).performClick();
			picked.append(((TextView) row.findViewById(R.id.certification_mate_name)).getText());
		}
		assertFalse(picked.toString().contains("外校"));
		assertTrue(complete.isEnabled());
		complete.performClick();
		until(page, page::isFinishing);

		assertEquals(1, me.vip);
		JSONObject sent = new JSONObject(me.vipApplication);
		assertEquals("北京大学", sent.getString("school"));
		// The application sent names the school and the six user ids.
		assertEquals(6, sent.getJSONArray("userIds").length());
		assertTrue(page.isFinishing());
	}

	@Test
	public void tooFewSchoolmatesLeadsToNamingThree() throws Exception {
		other("同学1", "北京大学");
		Activity page = AppRun.follow(Robolectric.buildActivity(CommitCertificationActivityOne.class,
				new Intent().putExtra("school", "北京大学")).setup().get(), 1500);
		// With only one other user at the school, the list is empty and the skip route is taken.
		assertEquals(0, ((ListView) page.findViewById(R.id.certification_list)).getAdapter().getCount());

		// The second page opens after an answer, so next waits for the screen to change.
		Activity two = next(tap(page, R.id.certification_skip, 0));
		assertTrue(String.valueOf(two), two instanceof CommitCertificationActivityTwo);
		Button submit = (Button) two.findViewById(R.id.certification_complete);
		int[] names = { R.id.certification_name1, R.id.certification_name2, R.id.certification_name3 };
		for (int i = 0; i < 3; i++) {
			// submit stays disabled until all three names are typed.
			assertFalse(submit.isEnabled());
			((EditText) two.findViewById(names[i])).setText("老同学" + i);
		}
		assertTrue(submit.isEnabled());
		submit.performClick();
		until(two, two::isFinishing);

		assertEquals(1, me.vip);
		// The names go out in field order.
		assertEquals("老同学2", new JSONObject(me.vipApplication).getJSONArray("names").getString(2));
	}

	@Test
	public void professionTitleSuggestsTitlesOthersHold() throws Exception {
		// Another user's position is what the title field should suggest.
		other("张三", "清华大学").position = "产品经理";
		Activity profile = tap(meTab(), R.id.profile_personal_rll, 1500);
		assertTrue(profile instanceof ProfileActivity);
		Activity edit = tap(profile, R.id.add_more_profession, 1000);
		assertTrue(edit instanceof EditProfessionActivity);

		AutoCompleteTextView title = (AutoCompleteTextView) edit.findViewById(R.id.etSchool);
		title.setText("产品");
		// Suggestions come after an answer, so this waits for the popup before reading them.
		until(edit, title::isPopupShowing);
		assertEquals("产品经理", title.getAdapter().getItem(0));
	}
}
