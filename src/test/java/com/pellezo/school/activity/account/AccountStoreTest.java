package com.pellezo.school.activity.account;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pellezo.school.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user is kept under the keys userId and token, which many classes read directly. */
@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {

	@Test
	public void signedInUserOutlivesTheInstanceAndLogoutForgetsIt() {
		AccountStore.setUserId("10001");
		AccountStore.setToken("t0k3n");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		assertEquals("10001", prefs.getString("userId", null));
		assertEquals("t0k3n", prefs.getString("token", null));

		// as after a restart: a fresh PrefsUtil reads the same user
		PrefsUtil.init(RuntimeEnvironment.getApplication());
		assertEquals("10001", AccountStore.getUserId());
		assertEquals("t0k3n", AccountStore.getToken());

		AccountStore.logout();
		assertEquals("", prefs.getString("userId", ""));
		assertEquals("", AccountStore.getToken());
	}
}
