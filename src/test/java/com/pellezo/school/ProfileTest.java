package com.pellezo.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.FragmentTabHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

	/** The Me tab of the started app. */
	private static Activity meTab() throws Exception {
		Activity main = AppRun.start(4000);
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		return AppRun.follow(main, 500);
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
