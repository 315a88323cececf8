/*
 * Checks where app start leads, with the stub server reset before each test. The first-run flag
 * decides between the guide and the login hub, and a stored user id and token carry the start on
 * to MainActivity with its four tabs.
 */
package com.pellezo.school;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.activity.feed.FeedFragment;
import com.pellezo.school.activity.friends.SchoolFriendsFragment;
import com.pellezo.school.activity.message.MessageEntryFragment;
import com.pellezo.school.activity.profile.ProfileFragmentMain;
import com.pellezo.school.view.FragmentTabHost;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.GuideActivity;
import com.pellezo.school.activity.account.NewLoginActivity;
import com.pellezo.school.util.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;
import stubserver.StubServer;

/** The start: the splash leads to the guide on the first run, to the login hub later, and on to the tabs when signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void servers() throws Exception {
		AppRun.startServers();
		StubServer.reset();
	}

	/**
	 * Without this committed flag, the splash treats the run as the first and leads to the guide.
	 */
	private static void notFirstRun() {
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
	}

	@Test
	public void firstRunShowsTheGuide() throws Exception {
		assertTrue(AppRun.start(3000) instanceof GuideActivity);
	}

	@Test
	public void laterRunShowsTheLoginHub() throws Exception {
		notFirstRun();
		assertTrue(AppRun.start(3000) instanceof NewLoginActivity);
	}

	@Test
	public void signedInUserReachesTheFourTabs() throws Exception {
		notFirstRun();
		Store.User user = Store.it.newUser(0);
		AccountStore.setUserId(user.id);
		AccountStore.setToken(user.login());

		Activity screen = AppRun.start(4000);
		assertTrue(String.valueOf(screen), screen instanceof MainActivity);
		FragmentTabHost tabs = (FragmentTabHost) screen.findViewById(android.R.id.tabhost);
		// Tab indexes 0 to 3 map in order to these fragment classes.
		Class<?>[] fragments = { SchoolFriendsFragment.class, FeedFragment.class, MessageEntryFragment.class, ProfileFragmentMain.class };
		for (int i = 0; i < fragments.length; i++) {
			tabs.setCurrentTab(i);
			// Half a second of app time lets the switch to the tab finish before its fragment is
			// checked as added.
			AppRun.follow(screen, 500);
			assertTrue(fragments[i].isInstance(tabs.getCurrentFragment()));
			assertTrue(tabs.getCurrentFragment().isAdded());
		}
	}
}
