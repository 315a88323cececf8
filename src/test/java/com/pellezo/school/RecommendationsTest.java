/*
 * Robolectric tests that seed the stub server with users, sign one in, and open the
 * recommendations screen from the friends tab. They then check that tapping hello or follow on a
 * card records it in the store and relabels the card's button. A fake contacts provider lets the
 * last card read a phone book, pick out the friend whose mobile matches, and send hellos to that
 * friend and a schoolmate. Each test sets `me` before calling openRecommendations, which needs it
 * to sign in.
 */
package com.pellezo.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pellezo.school.activity.MainActivity;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.intelligent.IntelligentActivity;
import com.pellezo.school.activity.intelligent.PagerContainer;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.FragmentTabHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Recommendations, opened from the friends tab's discovery button: hello, follow, and telling the phone book's people. */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsTest {

	/** The phone's contacts: one with a mobile. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// MatrixCursor takes its columns from the caller's projection, so each row must match
			// the projection's length.
			MatrixCursor rows = new MatrixCursor(projection);
			if (uri.equals(ContactsContract.RawContacts.CONTENT_URI)) {
				// The raw-contacts query must ask for exactly two columns, since addRow rejects a
				// row of any other length.
				rows.addRow(new Object[] { "1", 1 });
			} else {
				// The other query must put mime type and contact id first and include
				// Phone.NUMBER, or indexOf gives -1 and the write fails. The spaced number here is
				// expected to match the friend's unspaced mobile in the second test.
				Object[] row = new Object[projection.length];
				row[0] = Phone.CONTENT_ITEM_TYPE;
				row[1] = "1";
				row[Arrays.asList(projection).indexOf(Phone.NUMBER)] = "138 0000 0001";
				rows.addRow(row);
			}
			return rows;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Set by each test before openRecommendations, which signs this user in.
	 */
	Store.User me;

	@Before
	public void servers() throws Exception {
		AppRun.startServers();
		// Reset once the servers are up, so each test builds its own users and hellos.
		StubServer.reset();
	}

	static Store.User user(String name, String school, String company) {
		// Passes an empty third field to FriendsTest.user.
		return FriendsTest.user(name, school, "", company);
	}

	/** The tabs with me signed in, past the friends tab's guide, then the discovery button. */
	IntelligentActivity openRecommendations() throws Exception {
		// Committed before the app starts so it skips the first-run screens.
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		AccountStore.setUserId(me.id);
		AccountStore.setToken(me.login());
		Activity main = AppRun.start(4000);
		assertTrue(String.valueOf(main), main instanceof MainActivity);
		// Dismisses the friends tab's guide overlay so the discovery button can be reached.
		main.findViewById(R.id.rl_school_guid).findViewById(R.id.iv_i_known).performClick();
		View discovery = ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getCurrentFragment().getView()
				.findViewById(R.id.discovery);
		// it opens once my profile has loaded
		discovery.performClick();
		// The first click leaves us on MainActivity because the profile isn't loaded yet;
		// runServices loads it, and the second click opens the screen.
		assertTrue(AppRun.follow(main, 500) instanceof MainActivity);
		AppRun.runServices();
		discovery.performClick();
		Activity screen = AppRun.follow(main, 500);
		assertTrue(String.valueOf(screen), screen instanceof IntelligentActivity);
		TextView page = (TextView) screen.findViewById(R.id.act_inte_page_txt);
		// The page counter fills in only once the cards have loaded.
		AppRun.until(screen, () -> page.getText().length() > 0);
		return (IntelligentActivity) screen;
	}

	/**
	 * Hellos as "from>to" ids, in store order, so a whole list can be compared at once.
	 */
	static List<String> helloes() {
		List<String> pairs = new ArrayList<>();
		for (String[] h : Store.it.hellos) {
			pairs.add(h[0] + ">" + h[1]);
		}
		return pairs;
	}

	@Test
	public void helloAndFollowGoToTheRecommendedCard() throws Exception {
		me = user("我", "清华大学", "甲公司");
		Store.User mate = user("同学", "清华大学", "乙公司");
		user("路人", "北京大学", "丙公司");
		IntelligentActivity screen = openRecommendations();
		// the schoolmate's card, then a card to complete my profile and the one to tell the phone book
		assertEquals("1/3", ((TextView) screen.findViewById(R.id.act_inte_page_txt)).getText().toString());

		screen.findViewById(R.id.ll_say_hello).performClick();
		// Waits for the button to say sent, so the store is checked only after the request has
		// finished.
		AppRun.until(screen, () -> screen.getString(R.string.sent).equals(FriendsTest.text(screen, R.id.btn_hi)));
		assertEquals(Arrays.asList(me.id + ">" + mate.id), helloes());
		assertEquals(screen.getString(R.string.sent), ((Button) screen.findViewById(R.id.btn_hi)).getText().toString());

		screen.findViewById(R.id.ll_follow).performClick();
		AppRun.until(screen, () -> screen.getString(R.string.profile_attent_yet).equals(FriendsTest.text(screen, R.id.btn_follow)));
		assertTrue(Store.it.follows(me.id, mate.id));
		assertEquals(screen.getString(R.string.profile_attent_yet), ((Button) screen.findViewById(R.id.btn_follow)).getText().toString());
	}

	@Test
	public void tellThemMatchesThePhoneBookAndSaysHello() throws Exception {
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		me = user("我", "清华大学", "甲公司");
		Store.User friend = user("通讯录里的", "北京大学", "甲公司");
		friend.mobile = "13800000001";
		Store.User mate = user("同学", "清华大学", "乙公司");
		IntelligentActivity screen = openRecommendations();

		// the last card asks to tell the people of the phone book; reading it needs a yes first
		ViewPager pager = ((PagerContainer) screen.findViewById(R.id.act_inte_pager_container)).getViewPager();
		// Jumps to the last card with no animation, so its view is created at once.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		View card = tellThemCard(pager);
		// Tapping the head opens a confirm dialog, whose positive button is found by its tag.
		card.findViewById(R.id.rl_head).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(DialogInterface.BUTTON_POSITIVE).performClick();
		// The card is looked up again on each check, since the pager may rebuild its views.
		AppRun.until(screen, () -> ((GridView) tellThemCard(pager).findViewById(R.id.gv_them)).getAdapter() != null);
		card = tellThemCard(pager);
		GridView found = (GridView) card.findViewById(R.id.gv_them);
		// Of the two other users, only the friend's mobile matches the phone book, so the grid
		// holds one.
		assertEquals(1, found.getAdapter().getCount());
		assertEquals(friend.name, ((User) found.getAdapter().getItem(0)).getDisplayName());

		// the one found and the other schoolmates are told
		card.findViewById(R.id.cb_them_other).performClick();
		screen.findViewById(R.id.btn_tell_them_opt).performClick();
		// Waits for the first hello, then expects both, the schoolmate's first and then the
		// friend's.
		AppRun.until(screen, () -> !Store.it.hellos.isEmpty());
		assertEquals(Arrays.asList(me.id + ">" + mate.id, me.id + ">" + friend.id), helloes());
	}

	/** The card that tells the phone book's people. */
	static View tellThemCard(ViewPager pager) {
		// Only looks at the pager's attached children, so it returns null unless the card has been
		// scrolled into place first.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (String.valueOf(pager.getChildAt(i).getTag()).equals("J_TELL")) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}
}
