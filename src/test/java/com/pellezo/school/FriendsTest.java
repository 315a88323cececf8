/*
 * Robolectric tests that drive the app's friends screens against a stub server whose Store holds
 * the users each test creates. Each test builds its users with user(), signs in, usually through
 * openTab, and then follows every activity a click starts with AppRun. It checks the list rows
 * through rows() and shows(). Two shadows replace the platform geocoder and camera, so the city
 * picker gets a fixed address and the card camera gets real JPEG bytes. The fields me and main are
 * set anew by each test.
 */
package com.pellezo.school;

import static com.pellezo.school.Views.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.friends.FilterFriendsActivity;
import com.pellezo.school.activity.friends.IncrementFriendsActivity;
import com.pellezo.school.activity.friends.SearchFilterFriendsActivity;
import com.pellezo.school.activity.friends.SearchFriendsActivity;
import com.pellezo.school.activity.profile.SelectCityActivity;
import com.pellezo.school.camera.CameraActivity;
import com.pellezo.school.camera.DicmActivity;
import com.pellezo.school.activity.profile.SelectIndustryActivity;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.FragmentTabHost;
import com.pellezo.school.view.JwAlertDialog;
import com.pellezo.school.view.WithClearerEditText;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import stubserver.Store;
import stubserver.StubServer;

/**
 * The friends tab (MainActivity's first tab): the schoolmates under a filter, the search, the filter
 * screen with its city picker, and the new schoolmates.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	/**
	 * The signed-in user; each test assigns it before openTab, which reads its id and login token.
	 */
	Store.User me;
	/**
	 * Set by openTab; tab() searches the current fragment of this activity's tab host, so openTab
	 * must run first.
	 */
	Activity main;

	@Before
	public void signIn() throws Exception {
		// Runs before every test, so the servers are up and reset before any user() call in a test
		// body.
		AppRun.startServers();
		StubServer.reset();
	}

	/** A user held by the stand-in: a school with its college (院系), a company. */
	static Store.User user(String name, String school, String college, String company) {
		Store.User u = Store.it.newUser(0);
		u.name = name;
		Store.Education e = new Store.Education(Store.it.newId());
		e.school = school;
		e.college = college;
		// The major reuses the college text, so a user's college and major are always equal.
		e.major = college;
		e.startTime = "2008-09";
		u.educations.add(e);
		// The company goes both on the profile and on a current profession starting 2012-07.
		u.company = company;
		Store.Profession job = new Store.Profession(Store.it.newId());
		job.company = company;
		job.startTime = "2012-07";
		job.current = true;
		u.professions.add(job);
		return u;
	}

	/** Signs me in and opens the tabs, on the friends tab. */
	void openTab() throws Exception {
		// Committed before AppRun.start, so the stored flag is in place when the app launches.
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		// Sign-in writes the id and the token from me.login() straight into AccountStore, with no
		// login screen.
		AccountStore.setUserId(me.id);
		AccountStore.setToken(me.login());
		main = AppRun.start(4000);
		// The message is the activity's string form, so a failure names the activity that started
		// instead.
		assertTrue(String.valueOf(main), main instanceof MainActivity);
		AppRun.runServices();
	}

	View tab(int id) {
		// Finds views only on the tab now shown, because it searches inside the current fragment's
		// view.
		return ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentFragment().getView().findViewById(id);
	}

	/** The names that the list's rows show. */
	static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh by getView with no recycled view.
			TextView name = (TextView) adapter.getView(i, null, list).findViewById(R.id.friends_item_name);
			// Rows without a name view, such as headers, are skipped, so the result holds only
			// friend names.
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	/** Waits for the list to show these names. */
	static void shows(Activity screen, ListView list, String... names) throws Exception {
		AppRun.until(screen, () -> rows(list).equals(Arrays.asList(names)));
		// Asserting again after the wait makes a mismatch fail with the expected and actual lists
		// side by side.
		assertEquals(Arrays.asList(names), rows(list));
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The filter dialog's option. */
	void filter(int option) throws Exception {
		tab(R.id.filter_btn).performClick();
		// The latest dialog must be the one the filter button just opened, so these two steps run
		// in this order.
		ShadowDialog.getLatestDialog().getWindow().findViewById(option).performClick();
	}

	@Test
	public void tabFiltersTheSchoolmatesByMyCompany() throws Exception {
		me = user("我", "清华大学", "计算机", "甲公司");
		user("同公司", "清华大学", "物理", "甲公司");
		user("别公司", "清华大学", "计算机", "乙公司");
		user("外校", "北京大学", "计算机", "甲公司");
		openTab();
		ListView list = (ListView) tab(R.id.friends_list);
		shows(main, list, "同公司", "别公司");

		// a filter on what my profile lacks asks for it first, and keeps the list
		filter(R.id.dialog_filter_city);
		// My profile has no city, so the city filter shows this prompt instead of filtering.
		assertEquals("请先完善城市信息", ((JwAlertDialog) ShadowDialog.getLatestDialog()).getMessageView().getText().toString());
		AppRun.follow(main, 500);
		assertEquals(Arrays.asList("同公司", "别公司"), rows(list));

		filter(R.id.dialog_filter_company);
		// Only 同公司 shares my company 甲公司.
		shows(main, list, "同公司");
		filter(R.id.dialog_filter_department);
		// Only 别公司 shares my college 计算机.
		shows(main, list, "别公司");
	}

	@Test
	public void searchFindsByHotWordAndByName() throws Exception {
		me = user("我", "清华大学", "计算机", "甲公司");
		user("张三", "清华大学", "物理", "乙公司");
		user("张四", "北京大学", "物理", "乙公司");
		// Only 李五 carries a tag, so 摄影 is the one hot word the editor is waited on for.
		user("李五", "清华大学", "物理", "乙公司").tags.add("摄影");
		openTab();
		tab(R.id.search_btn).performClick();
		SearchFriendsActivity search = (SearchFriendsActivity) AppRun.follow(main, 500);
		ListView found = (ListView) search.findViewById(R.id.search_friends_list);

		// the hot words are the tags users carry; a tap searches one
		AppRun.until(search, () -> find(search.findViewById(R.id.search_friends_tags_editor), "摄影") != null);
		find(search.findViewById(R.id.search_friends_tags_editor), "摄影").performClick();
		shows(search, found, "李五");

		((WithClearerEditText) search.findViewById(R.id.search_friends_content_edit)).getEditText().setText("张");
		search.findViewById(R.id.search_friends_btn).performClick();
		shows(search, found, "张三");
		assertEquals(search.getString(R.string.school_friends_search, "1"), text(search, R.id.search_result_tab_left));
		assertEquals(search.getString(R.string.school_friends_other, "1"), text(search, R.id.search_result_tab_right));
	}

	/** The platform's geocoder, as a device's finds the place where the phone is. */
	@Implements(Geocoder.class)
	public static class HereGeocoder {
		/**
		 * The addresses returned for any coordinates; the test sets it before the city picker
		 * opens.
		 */
		static List<Address> here;

		@Implementation
		protected static boolean isPresent() {
			// Reports the geocoder as available.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Ignores latitude, longitude and max, and always returns whatever here holds.
			return here;
		}
	}

	/** An industry as the app posts it (SelectIndustryActivity's ids, e.g. 01 IT, 0101 互联网). */
	static String industry(String one, String two) {
		// For example, industry("01", "0101") gives
		// {"levelOneIndustry":{"id":"01"},"levelTwoIndustry":{"id":"0101"}}.
		return "{\"levelOneIndustry\":{\"id\":\"" + one + "\"},\"levelTwoIndustry\":{\"id\":\"" + two + "\"}}";
	}

	/** The result the picker finished with, handed back to the screen that started it, as Android does. */
	static void backTo(Activity caller, Activity picker) {
		// The picker must have finished itself before its result code and intent can be read.
		assertTrue(picker.isFinishing());
		Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
		// Pairs the caller's next started-for-result intent with the picker's result and delivers
		// it to the caller.
		shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	@Config(shadows = HereGeocoder.class)
	public void filterScreenFindsByTheLocatedCityIndustryAndSuggestedCompany() throws Exception {
		me = user("我", "清华大学", "计算机", "甲公司");
		// Each row holds a name, a city and a two-level industry id.
		String[][] others = { { "乙一", "杭州", "0101" }, { "乙二", "杭州", "0201" }, { "乙三", "北京", "0101" } };
		for (String[] o : others) {
			Store.User u = user(o[0], "北京大学", "物理", "乙公司");
			u.city = o[1];
			// substring(0, 2) of "0101" gives the level-one id "01".
			u.industry = industry(o[2].substring(0, 2), o[2]);
		}
		openTab();
		tab(R.id.filter_btn).performClick();
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_filter_advanced).performClick();
		FilterFriendsActivity filter = (FilterFriendsActivity) AppRun.follow(main, 500);

		// the city picker locates the phone, as a device would
		Context app = RuntimeEnvironment.getApplication();
		// Permissions and the GPS provider are set before the picker opens, so it can request
		// fixes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Address here = new Address(Locale.CHINA);
		here.setLocality("杭州");
		HereGeocoder.here = Collections.singletonList(here);
		filter.findViewById(R.id.filter_city_rl).performClick();
		SelectCityActivity cities = (SelectCityActivity) AppRun.follow(filter, 500);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.27);
		fix.setLongitude(120.15);
		fix.setTime(System.currentTimeMillis());
		// The fix arrives after the picker opens; the shadow geocoder ignores its coordinates and
		// answers 杭州.
		shadowOf(locations).simulateLocation(fix);
		TextView located = (TextView) cities.findViewById(R.id.tx_location_item);
		// Location is asynchronous, so the test waits for the GPS suffix before asserting the full
		// text.
		AppRun.until(cities, () -> located.getText().toString().endsWith("GPS定位"));
		assertEquals("杭州GPS定位", located.getText().toString());
		located.performClick();
		backTo(filter, cities);
		assertEquals("杭州", text(filter, R.id.filter_city));

		// the industry picker's first sub-industry: IT, 互联网
		filter.findViewById(R.id.filter_industry_rl).performClick();
		SelectIndustryActivity industries = (SelectIndustryActivity) AppRun.follow(filter, 500);
		ListView subs = (ListView) industries.findViewById(R.id.select_industry_listview_two);
		// Waits until the sub-industry list has at least one row before building the first one.
		AppRun.until(industries, () -> subs.getAdapter() != null && subs.getAdapter().getCount() > 0);
		TextView first = (TextView) subs.getAdapter().getView(0, null, subs).findViewById(R.id.select_city_item_name);
		// The first sub-industry is expected to be id 0101, which matches 乙一 and 乙三 but not 乙二.
		first.performClick();
		backTo(filter, industries);
		assertEquals(first.getText().toString(), text(filter, R.id.filter_industry));

		// the company from the names that users hold
		AutoCompleteTextView company = (AutoCompleteTextView) filter.findViewById(R.id.filter_company);
		company.setText("乙");
		// The suggestions come from the company names users hold, so the adapter fills only after
		// a server reply.
		AppRun.until(filter, () -> company.getAdapter() != null && company.getAdapter().getCount() > 0);
		company.setListSelection(0);
		// Completing from index 0 writes the suggestion into the field.
		company.performCompletion();
		assertEquals("乙公司", company.getText().toString());

		filter.findViewById(R.id.filter_confirm).performClick();
		SearchFilterFriendsActivity found = (SearchFilterFriendsActivity) AppRun.follow(filter, 500);
		// 杭州 rules out 乙三 and industry 0101 rules out 乙二, leaving only 乙一.
		shows(found, (ListView) found.findViewById(R.id.filter_listview), "乙一");
	}

	@Test
	public void newSchoolmatesOpenFromTheListHeader() throws Exception {
		// 老同学 is created before me and 新同学 after, and only the later one is expected on the
		// increment screen.
		user("老同学", "清华大学", "物理", "乙公司");
		me = user("我", "清华大学", "计算机", "甲公司");
		user("新同学", "清华大学", "物理", "乙公司");
		openTab();
		ListView list = (ListView) tab(R.id.friends_list);
		shows(main, list, "老同学", "新同学");
		// the header under the pull-to-refresh one counts them and opens the new ones
		list.performItemClick(null, 1, 1);
		IncrementFriendsActivity fresh = (IncrementFriendsActivity) AppRun.follow(main, 500);
		shows(fresh, (ListView) fresh.findViewById(R.id.increment_friends_list), "新同学");
	}

	/** The phone's camera, as a device's: focusing is reported, a picture comes as JPEG bytes. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {
		/**
		 * The shadow whose autoFocus ran last, so the test can fire its stored focus callback
		 * itself.
		 */
		static DeviceCamera last;
		@RealObject
		Camera camera;

		@Implementation
		protected void autoFocus(Camera.AutoFocusCallback callback) {
			last = this;
			// The parent keeps the callback, which invokeAutoFocusCallback later calls.
			super.autoFocus(callback);
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			// Builds a 320×200 bitmap filled with one colour and compresses it to JPEG at quality
			// 90.
			Bitmap card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
			card.eraseColor(0xFF3366AA);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			card.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
			// Only the jpeg callback is called; shutter and raw are never invoked.
			jpeg.onPictureTaken(bytes.toByteArray(), camera);
		}
	}

	@Test
	@Config(shadows = DeviceCamera.class)
	public void cardCameraUploadsThePhoto() throws Exception {
		me = user("我", "清华大学", "计算机", "甲公司");
		// The camera activity is built on its own, so sign-in is done here without openTab.
		AccountStore.setUserId(me.id);
		AccountStore.setToken(me.login());
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)).setup().get();
		SurfaceView preview = (SurfaceView) camera.findViewById(R.id.mSurfaceView);
		// The fake surface holder never creates a surface by itself, so each registered callback
		// is told it exists.
		for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(preview.getHolder());
		}
		camera.findViewById(R.id.shoot_layout).performClick();
		// Reports a successful focus for the camera the shoot tap focused.
		DeviceCamera.last.invokeAutoFocusCallback(true, DeviceCamera.last.camera);
		AppRun.follow(camera, 200);
		assertEquals(View.VISIBLE, camera.findViewById(R.id.previewLayout).getVisibility());

		// taps under a second apart are dropped
		Thread.sleep(1100);
		camera.findViewById(R.id.finish_layout).performClick();
		AppRun.until(camera, camera::isFinishing);
		assertTrue(camera.isFinishing());
		// The photo's path is stored under card_image in my preferences.
		byte[] taken = Files.readAllBytes(Paths.get(PrefsUtil.getString(me.id, "card_image", "")));
		// Passes only if the Store kept a file with exactly the photo's bytes.
		assertTrue(Store.it.files.values().stream().anyMatch(kept -> Arrays.equals(kept, taken)));

		// 相册, then 完成 with no picture picked: 上传失败, and the dialog closes
		camera = Robolectric.buildActivity(CameraActivity.class, new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)).setup().get();
		camera.findViewById(R.id.dicm_layout).performClick();
		// Builds the album from the intent the 相册 tap started.
		Activity album = Robolectric.buildActivity(DicmActivity.class, shadowOf(camera).getNextStartedActivity()).setup().get();
		album.findViewById(R.id.finish_layout).performClick();
		AppRun.until(album, () -> !ShadowDialog.getLatestDialog().isShowing());
		// The failure is read from the toast through SettingsTest.toast.
		assertEquals("上传失败", SettingsTest.toast());
	}
}
