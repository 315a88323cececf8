package com.pellezo.school;

import static com.pellezo.school.SignInTest.hub;
import static com.pellezo.school.SignInTest.school;
import static com.pellezo.school.SignInTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.InputBasicInfoActivity;
import com.pellezo.school.activity.account.LinkedinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.Store;
import stubserver.StubServer;

/** LinkedIn sign-in from the login hub: the member's approval comes back to the app's WebView client. */
@RunWith(HttpClientTestRunner.class)
public class LinkedinSignInHttpClientTest {

	@Before
	public void servers() throws Exception {
		AppRun.startServers();
		StubServer.reset();
	}

	/** Signs in from the hub as the member whose approval gave code, and returns the screen the app goes on to. */
	static Activity signIn(String code) throws Exception {
		Activity linkedin = tap(hub(), R.id.btn_linkedin);
		assertTrue(String.valueOf(linkedin), linkedin instanceof LinkedinActivity);
		// a WebView does nothing here: the redirect that LinkedIn's page gives after the approval, as a WebView hands it on
		WebView web = (WebView) linkedin.findViewById(R.id.webview);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://redirect.example?code=" + code + "&state=E3ZYKC1T6H2yP4z");
		// the token and profile requests run off the main thread
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end;) {
			Activity screen = AppRun.follow(linkedin, 500);
			if (screen != linkedin) {
				return screen;
			}
		}
		throw new AssertionError("the LinkedIn sign-in did not go on");
	}

	@Test
	public void newMemberFillsTheProfileAndAKnownOneReachesTheTabs() throws Exception {
		Store.it.linkedinMembers.put("c0de1", new String[] { "m1", "雷", "李", "星辰科技 - 工程师" });
		Activity screen = signIn("c0de1");
		assertTrue(String.valueOf(screen), screen instanceof InputBasicInfoActivity);
		Store.User me = Store.it.users.get(AccountStore.getUserId());
		assertEquals(3, me.mainType);
		assertEquals("m1", me.thirdIds.get(3));
		assertEquals("李雷", me.name);
		assertEquals(me.token, AccountStore.getToken());
		assertEquals("星辰科技", AccountStore.getCompany());
		assertEquals("工程师", AccountStore.getPosition());
		assertFalse(AccountStore.getThirdToken(3).isEmpty());

		// signed up since: the same member again
		school(me, "清华大学");
		AccountStore.logout();
		Store.it.linkedinMembers.put("c0de2", Store.it.linkedinMembers.get("c0de1"));
		screen = signIn("c0de2");
		assertTrue(String.valueOf(screen), screen instanceof MainActivity);
		assertEquals(me.id, AccountStore.getUserId());
		assertEquals(me.token, AccountStore.getToken());
	}
}
