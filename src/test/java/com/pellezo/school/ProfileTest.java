package com.pellezo.school;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.profile.CommitCertificationActivityOne;
import com.pellezo.school.activity.profile.CommitCertificationActivityTwo;
import com.pellezo.school.activity.profile.EditProfessionActivity;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.picture.Picture;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.FragmentTabHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Profile jobs, each driven from the Me tab (MainActivity's fourth tab) or the screen the app opens
 * it from: verification, the schoolmate step, profession suggestions.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private Store.User me;

	@Before
	public void signedIn() throws Exception {
		AppRun.startServers();
		StubServer.reset();
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		me = Store.it.newUser(0);
		me.name = "王小明";
		study(me, "北京大学");
		AccountStore.setUserId(me.id);
		AccountStore.setToken(me.login());
	}

	/** The Me tab of the started app, once the services it started have run. */
	private static Activity meTab() throws Exception {
		Activity main = AppRun.start(4000);
		runServices();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		return AppRun.follow(main, 500);
	}

	/** Runs each IntentService the app started, as Android would, until it stops itself. */
	private static void runServices() throws Exception {
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<?> type = Class.forName(started.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(type)) {
				Service service = Robolectric.buildService(type.asSubclass(Service.class), started).create().startCommand(0, 1).get();
				for (long end = System.currentTimeMillis() + 10000; !shadowOf(service).isStoppedBySelf()
						&& System.currentTimeMillis() < end;) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(20);
				}
			}
		}
	}

	/** The activities started for a result since the last call, by action (the app's own screens under null). */
	private static Map<String, IntentForResult> startedForResult(Activity any) {
		Map<String, IntentForResult> started = new HashMap<>();
		for (IntentForResult next; (next = shadowOf(any).getNextStartedActivityForResult()) != null;) {
			started.put(next.intent.getAction(), next);
		}
		return started;
	}

	/** A picture of the given size as JPEG bytes, also written to file. */
	private static byte[] jpeg(File file, int size) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		Files.write(file.toPath(), bytes.toByteArray());
		return bytes.toByteArray();
	}

	/** The first view of the type under root. */
	private static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the view after the app's double-tap guard and lets the app run. */
	private static Activity tap(Activity screen, int id, long millis) throws Exception {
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
		Store.Education e = new Store.Education(Store.it.newId());
		e.school = school;
		u.educations.add(e);
	}

	@Test
	public void meTabAndMyProfileShowWhatTheServerHolds() throws Exception {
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
		assertEquals("示例科技 北京大学", text(main, R.id.profile_my_company_school));

		Activity profile = tap(main, R.id.profile_personal_rll, 1500);
		assertEquals("王小明", text(profile, R.id.profile_name_tx));
		assertEquals("工程师 | 示例科技", text(profile, R.id.tvCompany));
		assertEquals("上海", text(profile, R.id.profile_city_tx));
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
		Store.it.feeds.add(StubServer.map("id", 7, "indexing", 7, "feed_type", 1, "owner", Long.parseLong(li.id),
				"owner_name", li.name, "opinion", "今天天气好", "createtime", System.currentTimeMillis()));
		AppRun.start(4000);
		Activity profile = AppRun.follow(Robolectric.buildActivity(ProfileActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("jwschool://profile/open?targetId=" + li.id))).setup().get(), 2000);

		assertEquals("李四  设计师", text(profile, R.id.tvName));
		assertEquals("设计师 另一公司", text(profile, R.id.tvCompany));
		assertEquals("今天天气好", text(profile, R.id.dynamic_content_tv));
		assertEquals("1", text(profile, R.id.tv_dynamic_num));
		assertEquals("关注", text(profile, R.id.tx_attention));

		tap(profile, R.id.tx_attention_ll, 1500);
		assertTrue(Store.it.follows(me.id, li.id));
		assertEquals("取消关注", text(profile, R.id.tx_attention));
		tap(profile, R.id.tx_attention_ll, 1500);
		assertFalse(Store.it.follows(me.id, li.id));
		assertEquals("关注", text(profile, R.id.tx_attention));

		tap(profile, R.id.btnSettings, 300);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.frag_feed_pop_txt).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.follow(profile, 1500);
		assertEquals(1, Store.it.reports.size());
		assertEquals(li.id, Store.it.reports.get(0).get("reportid"));
		assertEquals(me.id, Store.it.reports.get(0).get("userId"));
	}

	@Test
	public void avatarPickedAndCroppedIsUploadedAndKept() throws Exception {
		Activity profile = tap(meTab(), R.id.profile_personal_rll, 1500);
		startedForResult(profile);
		tap(profile, R.id.profile_photo_ll, 300);
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
		Activity picture = AppRun.follow(profile, 300);
		assertTrue(String.valueOf(picture), picture instanceof Picture);

		// the gallery gives a photo, the crop screen writes its square where the app asked
		Map<String, IntentForResult> started = startedForResult(profile);
		IntentForResult pick = started.get(Intent.ACTION_PICK), toPicture = started.get(null);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		jpeg(photo, 640);
		shadowOf(picture).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		shadowOf(profile).receiveResult(toPicture.intent, shadowOf(picture).getResultCode(), shadowOf(picture).getResultIntent());
		IntentForResult crop = startedForResult(profile).get("com.android.camera.action.CROP");
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		byte[] square = jpeg(new File(cropped.getPath()), 320);
		shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
		AppRun.follow(profile, 1500);

		assertTrue(me.head.startsWith("http://api.campus.example/files/"));
		assertArrayEquals(square, Store.it.files.get(Uri.parse(me.head).getPath()));
		assertEquals(me.head, UserDao.queryAvatar(profile, me.id));
	}

	@Test
	public void schoolmateStepSendsTheSixPicked() throws Exception {
		for (int i = 1; i <= 7; i++) {
			other("同学" + i, "北京大学");
		}
		other("外校", "清华大学");
		Activity page = Robolectric.buildActivity(CommitCertificationActivityOne.class,
				new Intent().putExtra("school", "北京大学")).setup().get();
		page = AppRun.follow(page, 1500);

		ListView list = (ListView) page.findViewById(R.id.certification_list);
		assertEquals(6, list.getAdapter().getCount());
		Button complete = (Button) page.findViewById(R.id.certification_complete);
		StringBuilder picked = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			assertFalse(complete.isEnabled());
			View row = list.getAdapter().getView(i, null, list);
			row.findViewById(R.id.certification_mate_select).performClick();
			picked.append(((TextView) row.findViewById(R.id.certification_mate_name)).getText());
		}
		assertFalse(picked.toString().contains("外校"));
		assertTrue(complete.isEnabled());
		complete.performClick();
		AppRun.follow(page, 4000);

		assertEquals(1, me.vip);
		JSONObject sent = new JSONObject(me.vipApplication);
		assertEquals("北京大学", sent.getString("school"));
		assertEquals(6, sent.getJSONArray("userIds").length());
		assertTrue(page.isFinishing());
	}

	@Test
	public void tooFewSchoolmatesLeadsToNamingThree() throws Exception {
		other("同学1", "北京大学");
		Activity page = AppRun.follow(Robolectric.buildActivity(CommitCertificationActivityOne.class,
				new Intent().putExtra("school", "北京大学")).setup().get(), 1500);
		assertEquals(0, ((ListView) page.findViewById(R.id.certification_list)).getAdapter().getCount());

		Activity two = tap(page, R.id.certification_skip, 1500);
		assertTrue(String.valueOf(two), two instanceof CommitCertificationActivityTwo);
		Button submit = (Button) two.findViewById(R.id.certification_complete);
		int[] names = { R.id.certification_name1, R.id.certification_name2, R.id.certification_name3 };
		for (int i = 0; i < 3; i++) {
			assertFalse(submit.isEnabled());
			((EditText) two.findViewById(names[i])).setText("老同学" + i);
		}
		assertTrue(submit.isEnabled());
		submit.performClick();
		AppRun.follow(two, 2500);

		assertEquals(1, me.vip);
		assertEquals("老同学2", new JSONObject(me.vipApplication).getJSONArray("names").getString(2));
	}

	@Test
	public void professionTitleSuggestsTitlesOthersHold() throws Exception {
		other("张三", "清华大学").position = "产品经理";
		Activity profile = tap(meTab(), R.id.profile_personal_rll, 1500);
		assertTrue(profile instanceof ProfileActivity);
		Activity edit = tap(profile, R.id.add_more_profession, 1000);
		assertTrue(edit instanceof EditProfessionActivity);

		AutoCompleteTextView title = (AutoCompleteTextView) edit.findViewById(R.id.etSchool);
		title.setText("产品");
		AppRun.follow(edit, 1500);
		assertTrue(title.isPopupShowing());
		assertEquals("产品经理", title.getAdapter().getItem(0));
	}
}
