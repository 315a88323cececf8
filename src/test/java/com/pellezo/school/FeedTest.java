/*
 * End-to-end Robolectric tests of the feed screens. Each test seeds Store.it with users and feeds,
 * starts the app from LogoActivity through AppRun, switches the main screen to its feed tab, and
 * drives rows, menus, dialogs and child screens by clicks. It then checks both the views and what
 * the stub server recorded. The helpers at the end scroll rows into view, read feeds and comments
 * back out of adapters and views, and hand activity results back with receiveResult. tap and open
 * sleep past the app's double-tap guard before clicking.
 */
package com.pellezo.school;

import static com.pellezo.school.Views.find;
import static com.pellezo.school.Views.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.feed.BannerWebViewActivity;
import com.pellezo.school.activity.feed.FeedDetailActivity;
import com.pellezo.school.activity.feed.FeedFindActivity;
import com.pellezo.school.activity.feed.FeedDetailNormalView;
import com.pellezo.school.activity.feed.FeedForwardActivity;
import com.pellezo.school.activity.feed.FeedPublishActivity;
import com.pellezo.school.activity.feed.SelectMyFollowActivity;
import com.pellezo.school.db.JwProvider;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Comment;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.ForwardEntity;
import com.pellezo.school.model.entity.TextEntity;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.FragmentTabHost;
import com.pellezo.school.view.PullToRefreshListView;
import com.pellezo.school.view.WithClearerEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** The feed jobs, each driven from the feed tab of the main screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	private Store.User me;

	@Before
	public void signedIn() throws Exception {
		// Runs before every test, so each test starts signed in as a new user on an emptied
		// server.
		me = signIn();
	}

	/** The stand-ins up and fresh, and a user named Me signed in, who has seen the feed tab's guide. */
	static Store.User signIn() throws Exception {
		AppRun.startServers();
		// The reset follows the start, so users, feeds, notices and reports left by an earlier
		// test are gone.
		StubServer.reset();
		// the app's database outlives a test (DatabaseHelper keeps one instance): no timeline of an earlier test
		for (Uri table : new Uri[] { JwProvider.FEED_URI, JwProvider.HOT_FEED_URI }) {
			RuntimeEnvironment.getApplication().getContentResolver().delete(table, null, null);
		}
		// Each group of puts is followed by its own commit, so the values are written before the
		// app is started and reads them.
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		Store.User me = user("Me");
		AccountStore.setUserId(me.id);
		// The token is whatever the stub user's login() returns, paired with the same user id.
		AccountStore.setToken(me.login());
		PrefsUtil.putBoolean("FEED_first_guid", false);
		PrefsUtil.commit();
		return me;
	}

	@Test
	public void timelineShowsTheBannersAndEndsAfterTheLastPage() throws Exception {
		Store.User other = user("Other");
		// 27 feeds are one full first page of 25 plus two more for the second page, as the asserts
		// below show.
		for (int i = 0; i < 27; i++) {
			Store.it.newFeed(other, 1, "post " + i);
		}
		// The expiry time is one day (86,400,000 ms) after now.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
		Store.it.banners.add(StubServer.map("banner_id", "1", "imageurl", "http://api.campus.example/banner/1.png",
				"linkurl", "http://service.example/banner/1", "school_d", "", "expire_time", tomorrow));

		Activity tab = feedTab();
		// Only the first page is listed, newest first: post 26 was created last.
		assertEquals(25, feeds(tab).size());
		assertEquals("post 26", ((TextEntity) feeds(tab).get(0).getEntity()).getContent());
		TextView foot = (TextView) tab.findViewById(R.id.feed_list_foot_text);
		assertEquals(tab.getString(R.string.load_more), foot.getText().toString());
		// A click on the footer asks for the next page. The wait ends when the two remaining feeds
		// are listed.
		tab.findViewById(R.id.feed_list_foot).performClick();
		AppRun.until(tab, () -> feeds(tab).size() == 27);
		assertEquals(27, feeds(tab).size());
		assertEquals(tab.getString(R.string.no_load_more_feed), foot.getText().toString());

		// Scrolls back to the top so that the banner header is laid out and isShown can be true.
		list(tab).setSelection(0);
		AppRun.follow(tab, 300);
		View banner = tab.findViewById(R.id.industry_image);
		assertTrue(banner.isShown());
		banner.performClick();
		Activity web = AppRun.follow(tab, 500);
		assertTrue(web instanceof BannerWebViewActivity);
		assertEquals("http://service.example/banner/1", web.getIntent().getStringExtra("url"));
	}

	@Test
	public void likeUnlikeAndTheLikers() throws Exception {
		Store.User other = user("Other");
		Map<String, Object> feed = Store.it.newFeed(other, 1, "liked post");
		// Six likers, one more than the row names before it shows a total.
		for (int i = 0; i < 6; i++) {
			likers(feed).add(user("Fan" + i).id);
		}
		Activity tab = feedTab();
		TextView likers = (TextView) row(tab, 0).findViewById(R.id.feed_temp_norm_like_txt);
		// Five names joined by a full-width comma, then the total of 6.
		assertEquals("Fan0，Fan1，Fan2，Fan3，Fan4等6人", likers.getText().toString());
		// all the likers
		Spanned text = (Spanned) likers.getText();
		// The clickable span lies at or after the count marker character. Clicking it makes the
		// app fetch the full liker list.
		ClickableSpan[] more = text.getSpans(text.toString().indexOf("等"), text.length(), ClickableSpan.class);
		more[0].onClick(likers);
		// The wait ends once the row's feed holds all six likes; the row is then read again
		// because the list rebuilt it.
		AppRun.until(tab, () -> feeds(tab).get(0).getLikes().size() == 6);
		likers = (TextView) row(tab, 0).findViewById(R.id.feed_temp_norm_like_txt);
		assertEquals("Fan0，Fan1，Fan2，Fan3，Fan4，Fan5", likers.getText().toString());

		tap(row(tab, 0).findViewById(R.id.feed_like_layout));
		// the stand-in keeps the like, then its notice
		AppRun.until(tab, () -> likers(feed).contains(me.id) && !Store.it.notices.isEmpty());
		AppRun.follow(tab, 500);
		// A new like is put at the front of the stub server's liker list.
		assertEquals(me.id, likers(feed).get(0));
		Store.Notice notice = Store.it.notices.get(Store.it.notices.size() - 1);
		// The notice goes to the feed's owner, comes from Me and names the liked feed's id.
		assertEquals("like " + other.id + " " + me.id + " " + feed.get("id"), notice.type + " " + notice.to + " " + notice.from + " " + notice.resourceId);
		View like = row(tab, 0).findViewById(R.id.feed_like_layout);
		// 6 earlier likes plus Me's gives 7, and the like button shows as selected.
		assertEquals("7", ((TextView) like.findViewById(R.id.admire_number)).getText().toString());
		assertTrue(like.isSelected());
		assertEquals("Me，Fan0，Fan1，Fan2，Fan3等7人", ((TextView) row(tab, 0).findViewById(R.id.feed_temp_norm_like_txt)).getText().toString());

		tap(like);
		AppRun.until(tab, () -> !likers(feed).contains(me.id));
		AppRun.follow(tab, 500);
		assertFalse(likers(feed).contains(me.id));
		like = row(tab, 0).findViewById(R.id.feed_like_layout);
		assertEquals("6", ((TextView) like.findViewById(R.id.admire_number)).getText().toString());
		assertFalse(like.isSelected());
		assertEquals("Fan0，Fan1，Fan2，Fan3，Fan4等6人", ((TextView) row(tab, 0).findViewById(R.id.feed_temp_norm_like_txt)).getText().toString());

		// one like from the feed's detail counts once, there, in the database and back in the timeline
		Activity detail = open(tab, 0);
		assertTrue(String.valueOf(detail), detail instanceof FeedDetailNormalView);
		loaded(detail);
		tap(detail.findViewById(R.id.feed_like_layout));
		// stored at once, before the stand-in answers
		try (Cursor stored = RuntimeEnvironment.getApplication().getContentResolver().query(JwProvider.FEED_URI,
				new String[] { "likenum" }, "feedid = ?", new String[] { String.valueOf(feed.get("id")) }, null)) {
			assertTrue(stored.moveToFirst());
			assertEquals(7, stored.getInt(0));
		}
		AppRun.until(detail, () -> likers(feed).contains(me.id));
		AppRun.follow(detail, 500);
		assertEquals("7", ((TextView) detail.findViewById(R.id.admire_number)).getText().toString());
		detail.finish();
		AppRun.follow(tab, 500);
		// Back on the timeline, the row shows the same 7 that the detail stored.
		assertEquals("7", ((TextView) row(tab, 0).findViewById(R.id.feed_like_layout).findViewById(R.id.admire_number)).getText().toString());
	}

	@Test
	public void commentReplyAndDeleteFromTheTimeline() throws Exception {
		Store.User other = user("Other");
		Map<String, Object> feed = Store.it.newFeed(other, 1, "a post");
		// A comment by the owner, so the row starts with one comment before Me adds any.
		comments(feed).add(StubServer.map("id", Store.it.nextCommentId(), "owner", Long.parseLong(other.id), "ownerName", "Other",
				"feedId", feed.get("id"), "content", "welcome", "type", 1));
		Activity tab = feedTab();
		EditText input = ((WithClearerEditText) tab.findViewById(R.id.frag_feed_comm_input_edit)).getEditText();

		// The comment button opens the shared input at the bottom of the tab; the send button
		// posts what was typed.
		tap(row(tab, 0).findViewById(R.id.feed_comment_layout));
		input.setText("first!");
		tap(tab.findViewById(R.id.frag_feed_comm_input_btn));
		AppRun.until(tab, () -> feeds(tab).get(0).getComments().size() == 2);
		assertEquals("[Other：welcome, Me：first!]", comments(row(tab, 0)).toString());
		assertEquals("2", ((TextView) row(tab, 0).findViewById(R.id.item_feed_comment_count)).getText().toString());
		// The comment notice goes to the feed's owner with the comment text.
		assertEquals("comment " + other.id + " first!", lastNotice());

		// A tap on someone else's comment turns the next send into a reply, as the changed hint
		// shows.
		tap(commentViews(row(tab, 0)).get(0));
		assertEquals("回复Other", input.getHint().toString());
		input.setText("thanks");
		tap(tab.findViewById(R.id.frag_feed_comm_input_btn));
		AppRun.until(tab, () -> feeds(tab).get(0).getComments().size() == 3);
		assertEquals("[Other：welcome, Me：first!, Me回复Other：thanks]", comments(row(tab, 0)).toString());
		assertEquals("reply " + other.id + " thanks", lastNotice());

		// a tap on one's own comment offers to delete it
		tap(commentViews(row(tab, 0)).get(1));
		AppRun.follow(tab, 300);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.dial_comm_dele_btn));
		AppRun.until(tab, () -> feeds(tab).get(0).getComments().size() == 2);
		assertEquals("[Other：welcome, Me回复Other：thanks]", comments(row(tab, 0)).toString());
		// The stub server also holds two comments, so the delete was sent and not only hidden.
		assertEquals(2, comments(feed).size());
		assertEquals("2", ((TextView) row(tab, 0).findViewById(R.id.item_feed_comment_count)).getText().toString());
	}

	@Test
	public void detailReportsAnothersFeedAndDeletesOnesOwn() throws Exception {
		Store.User other = user("Other");
		Map<String, Object> theirs = Store.it.newFeed(other, 1, "their post");
		Store.it.newFeed(me, 1, "my post");
		Activity tab = feedTab();

		// Row 1 is their post because my post was created later and the timeline is newest first.
		Activity detail = open(tab, 1);
		assertTrue(String.valueOf(detail), detail instanceof FeedDetailNormalView);
		loaded(detail);
		assertEquals("their post", ((TextView) detail.findViewById(R.id.item_feed_content)).getText().toString().replace('\u00a0', ' '));
		tap(detail.findViewById(R.id.frag_feed_info_other_btn));
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// A feed of someone else's offers report but not delete.
		assertFalse(menu.findViewById(R.id.frag_feed_pop_del_txt).isShown());
		tap(menu.findViewById(R.id.frag_feed_pop_txt));
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		AppRun.until(detail, () -> !Store.it.reports.isEmpty());
		AppRun.follow(detail, 300);
		assertEquals(detail.getString(R.string.feed_report_success), toast());
		// Report fields: the reporting user, type 0 and the reported feed's id.
		assertEquals(me.id + " 0 " + theirs.get("id"), report(0));
		detail.finish();

		detail = open(tab, 0);
		loaded(detail);
		assertEquals("my post", ((TextView) detail.findViewById(R.id.item_feed_content)).getText().toString().replace('\u00a0', ' '));
		tap(detail.findViewById(R.id.frag_feed_info_other_btn));
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// One's own feed offers delete but not report.
		assertFalse(menu.findViewById(R.id.frag_feed_pop_txt).isShown());
		tap(menu.findViewById(R.id.frag_feed_pop_del_txt));
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		Activity deleting = detail;
		// The detail closes itself once the delete is confirmed; the wait ends on that.
		AppRun.until(detail, () -> deleting.isFinishing());
		assertEquals(1, Store.it.feeds.size());
		// The timeline drops the deleted feed too, leaving only their post.
		AppRun.until(tab, () -> feeds(tab).size() == 1);
		assertEquals(1, feeds(tab).size());
		assertEquals("their post", ((TextEntity) feeds(tab).get(0).getEntity()).getContent());
	}

	@Test
	public void aUsersFeedsFromTheirProfile() throws Exception {
		Store.User other = user("Other");
		Store.it.newFeed(other, 1, "their first");
		Store.it.newFeed(user("Someone"), 1, "not theirs");
		Store.it.newFeed(other, 1, "their second");
		Activity tab = feedTab();
		tap(row(tab, 0).findViewById(R.id.item_feed_user_name));
		// A tap on the poster's name opens their profile; 2 s lets it load.
		Activity profile = AppRun.follow(tab, 2000);
		// their profile's feed card opens their feeds
		tap(profile.findViewById(R.id.list_dynamic));
		Activity theirs = AppRun.follow(profile, 500);
		// Only Other's two feeds are listed, newest first; the feed by Someone is left out.
		AppRun.until(theirs, () -> contents((ListView) theirs.findViewById(R.id.act_feed_find_list)).size() == 2);
		assertEquals("[their second, their first]", contents((ListView) theirs.findViewById(R.id.act_feed_find_list)).toString());
	}

	@Test
	public void articleDetailFromAForwardOfIt() throws Exception {
		Store.User other = user("Other");
		Map<String, Object> article = article(other, "77", "Alumni day", "Come back to campus on Saturday.");
		Map<String, Object> forward = Store.it.newFeed(other, 5, "see this");
		// Type 5 is a forward, and trans_id points it at the article feed.
		forward.put("trans_id", String.valueOf(article.get("id")));
		Activity tab = feedTab();
		// A tap on the forwarded part opens FeedDetailActivity, whose WebView gets the article as
		// a page.
		tap(row(tab, 0).findViewById(R.id.item_feed_fw));
		Activity detail = AppRun.follow(tab, 500);
		assertTrue(String.valueOf(detail), detail instanceof FeedDetailActivity);
		String html = articlePage(detail);
		assertTrue(html, html.contains("Alumni day"));
		assertTrue(html, html.contains("Come back to campus on Saturday."));
	}

	@Test
	public void forwardAndArticleRowsOpenTheDetailThatShowsThem() throws Exception {
		Store.User other = user("Other");
		Map<String, Object> source = Store.it.newFeed(other, 1, "the source");
		article(other, "78", "Reunion", "Dinner at eight.");
		Map<String, Object> forwarded = Store.it.newFeed(other, 5, "read this");
		forwarded.put("trans_id", String.valueOf(source.get("id")));
		// Posted straight to the stub server's HTTP endpoint, so the comment exists before the app
		// loads anything.
		MessageTest.post("http://api.campus.example/ugc/comment/add", "userId", other.id, "feedId", String.valueOf(forwarded.get("id")), "content", "see it");
		Activity tab = feedTab();

		// Newest first: the forward is row 0, the article row 1 and the source row 2.
		Activity forward = open(tab, 0);
		assertTrue(String.valueOf(forward), forward instanceof FeedDetailActivity);
		AppRun.until(forward, () -> forward.findViewById(R.id.feed_detail_fw_word) != null
				&& ((TextView) forward.findViewById(R.id.feed_detail_fw_word)).length() > 0);
		assertEquals("read this", ((TextView) forward.findViewById(R.id.feed_detail_content)).getText().toString());
		// The forwarded part reads the source owner's name, " : ", then the source text.
		assertEquals("Other : the source", ((TextView) forward.findViewById(R.id.feed_detail_fw_word)).getText().toString());
		// its comment, with the time it was made
		ListView list = find(forward.getWindow().getDecorView(), ListView.class);
		// Comments come after the list's headers, so the first one is at the header count.
		int first = list.getHeaderViewsCount();
		AppRun.until(forward, () -> list.getAdapter().getCount() > first && list.getAdapter().getItem(first) instanceof Comment);
		list.setSelection(first);
		AppRun.follow(forward, 200);
		// Child views are indexed from the first visible position, not from the adapter's start.
		View comment = list.getChildAt(first - list.getFirstVisiblePosition());
		assertEquals("see it", ((TextView) comment.findViewById(R.id.comment_item_content)).getText().toString());
		assertTrue(((TextView) comment.findViewById(R.id.comment_item_time)).length() > 0);
		forward.finish();

		Activity detail = open(tab, 1);
		assertTrue(String.valueOf(detail), detail instanceof FeedDetailActivity);
		String html = articlePage(detail);
		assertTrue(html, html.contains("Reunion"));
		assertTrue(html, html.contains("Dinner at eight."));
	}

	@Test
	public void aGuestOpensAFeedByItsId() throws Exception {
		Map<String, Object> shared = Store.it.newFeed(user("Other"), 1, "shared post");
		// Nobody is signed in, so the detail must load the feed by its id alone.
		AccountStore.logout();
		// as a shared link opens it (FeedDetailActivity.startWithFeedId), with no one signed in
		Intent link = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class).putExtra("feed_id", String.valueOf(shared.get("id")));
		Activity detail = Robolectric.buildActivity(FeedDetailActivity.class, link).setup().get();
		AppRun.until(detail, () -> detail.findViewById(R.id.feed_detail_content) != null
				&& ((TextView) detail.findViewById(R.id.feed_detail_content)).length() > 0);
		assertEquals("shared post", ((TextView) detail.findViewById(R.id.feed_detail_content)).getText().toString());
		// After opening the feed signed out, the app holds a user id that the stub server knows,
		// with mainType -1.
		assertEquals(-1, Store.it.users.get(AccountStore.getUserId()).mainType);
	}

	/** The names of the people a detail's like tab lists. */
	private static List<String> likerNames(ListView list) {
		// Only BaseUser items are counted, so headers or other items in the adapter are skipped.
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof BaseUser) {
				names.add(((BaseUser) list.getAdapter().getItem(i)).getDisplayName());
			}
		}
		return names;
	}

	/** Who reported what: userId, type and reportid of the report at index. */
	private static String report(int index) {
		// Fails with an index error if fewer reports were made.
		Map<String, Object> report = Store.it.reports.get(index);
		return report.get("userId") + " " + report.get("type") + " " + report.get("reportid");
	}

	@Test
	public void shareMenuOfATextFeedForwardsIt() throws Exception {
		Map<String, Object> source = Store.it.newFeed(user("Other"), 1, "worth reading");
		// One liker, so the source's like tab later lists exactly that user.
		likers(source).add(user("Fan").id);
		Activity tab = feedTab();
		tap(row(tab, 0).findViewById(R.id.feed_forward_layout));
		// The share button opens a dialog, not a screen; 1 s lets it show.
		AppRun.follow(tab, 1000);
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		// a text feed is not shared outside the app
		assertFalse(menu.findViewById(R.id.share_root).isShown());
		tap(menu.findViewById(R.id.share_forward));
		Activity forward = AppRun.follow(tab, 1000);
		assertTrue(String.valueOf(forward), forward instanceof FeedForwardActivity);
		((EditText) forward.findViewById(R.id.feed_forward_content_edit)).setText("look at this");
		tap(forward.findViewById(R.id.feed_forward_push_btn));
		AppRun.until(forward, () -> forward.isFinishing());
		assertTrue(forward.isFinishing());
		// The forward is a second feed on the stub server, next to its source.
		assertEquals(2, Store.it.feeds.size());

		((PullToRefreshListView) list(tab)).startRefresh();
		AppRun.until(tab, () -> feeds(tab).size() == 2);
		Feed shown = feeds(tab).get(0);
		assertEquals("look at this", ((ForwardEntity) shown.getEntity()).getForwardWord());
		assertEquals("worth reading", ((TextEntity) ((ForwardEntity) shown.getEntity()).getSourceFeed().getEntity()).getContent());

		// the source's detail, with its likers
		tap(row(tab, 0).findViewById(R.id.item_feed_fw));
		Activity detail = AppRun.follow(tab, 500);
		assertTrue(String.valueOf(detail), detail instanceof FeedDetailActivity);
		AppRun.until(detail, () -> detail.findViewById(R.id.feed_detail_content) != null);
		assertEquals("worth reading", ((TextView) detail.findViewById(R.id.feed_detail_content)).getText().toString());
		tap(detail.findViewById(R.id.feed_detail_list_tab_like));
		ListView tabList = (ListView) detail.findViewById(R.id.feed_detail_list);
		AppRun.until(detail, () -> !likerNames(tabList).isEmpty());
		assertEquals("[Fan]", likerNames(tabList).toString());
		// 关注 on the liker follows them, and the row then reads 取消关注
		tabList.setSelection(tabList.getCount() - 1);
		AppRun.follow(detail, 200);
		tap(find(tabList, "关注"));
		AppRun.until(detail, () -> find(tabList, "取消关注") != null);
		// Follow type 1 is what the stub server stores for Me following the liker.
		assertEquals(1, Store.it.followType(me.id, likers(source).get(0)));
		assertNotNull(find(tabList, "取消关注"));
		// reported from the detail's menu
		tap(detail.findViewById(R.id.btn_right));
		// The detail menu is a list in a dialog; item 0 starts the report, which the positive
		// button then confirms.
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
		press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
		AppRun.until(detail, () -> !Store.it.reports.isEmpty());
		assertEquals(me.id + " 0 " + source.get("id"), report(0));
	}

	@Test
	public void aLikerWithALongNameAndNoCompanyGetsARow() throws Exception {
		Store.User other = user("Other");
		Map<String, Object> source = Store.it.newFeed(other, 1, "the source");
		Map<String, Object> forwarded = Store.it.newFeed(other, 5, "read this");
		forwarded.put("trans_id", String.valueOf(source.get("id")));
		// a name longer than a row's line, and no company
		String name = "Fan".repeat(12);
		likers(forwarded).add(user(name).id);
		Activity detail = open(feedTab(), 0);
		AppRun.until(detail, () -> detail.findViewById(R.id.feed_detail_content) != null);
		tap(detail.findViewById(R.id.feed_detail_list_tab_like));
		ListView tabList = (ListView) detail.findViewById(R.id.feed_detail_list);
		AppRun.until(detail, () -> !likerNames(tabList).isEmpty());
		tabList.setSelection(tabList.getCount() - 1);
		AppRun.follow(detail, 200);
		// The long name is found as a row's text, so the row was built and filled.
		assertNotNull(find(tabList, name));
	}

	@Test
	public void linkFeedWithoutAPictureIsSharedFromItsDetail() throws Exception {
		// a link with no picture (no img)
		Map<String, Object> link = Store.it.newFeed(user("Other"), 4, "worth a look");
		// No picture key is set, only the address, title and description.
		link.put("url", "http://news.example/campus");
		link.put("url_title", "Campus news");
		link.put("url_desc", "What is new on campus");
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// The package is installed in Robolectric's package manager so that the app sees it as
		// present when it shares.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		Activity tab = feedTab();
		Activity detail = open(tab, 0);
		assertTrue(String.valueOf(detail), detail instanceof FeedDetailNormalView);
		loaded(detail);
		// 人人网, 新浪微博, 朋友圈, 微信好友, each from the share menu
		List<String> shown = new ArrayList<>();
		// The menu closes on each choice, so it is opened again for every row.
		for (int row : new int[] { R.id.share_renren, R.id.share_sns, R.id.share_pengyouquan, R.id.share_weixin }) {
			tap(detail.findViewById(R.id.feed_forward_layout));
			tap(ShadowDialog.getLatestDialog().findViewById(row));
			shown.add(AppRun.follow(detail, 500).getClass().getSimpleName());
		}
		// Renren and Weibo ask to sign in first; WeChat gets the link's text, to moments (scene 1), then to a friend (scene 0)
		assertEquals("[RennLoginActivity, OauthActivity4Scope, FeedDetailNormalView, FeedDetailNormalView]", shown.toString());
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("WXAPI");
		// One WXAPI log entry per message sent: two, for the third and fourth rows.
		assertEquals(2, sent.size());
		assertTrue(sent.get(0).msg, sent.get(0).msg.endsWith(" scene 1: worth a look"));
		assertTrue(sent.get(1).msg, sent.get(1).msg.endsWith(" scene 0: worth a look"));
	}

	@Test
	public void aForwardedOldStyleLinkKeepsTheForwardWord() throws Exception {
		// a link with only its address (no title), forwarded with a word of its own
		Store.User other = user("Other");
		Map<String, Object> link = Store.it.newFeed(other, 4, "worth a look");
		link.put("url", "http://news.example/campus");
		Store.it.newFeed(other, 5, "read this").put("trans_id", String.valueOf(link.get("id")));
		// the row is read back from the database: the word, then the link's owner and text
		View row = row(feedTab(), 0);
		// The forward word, then //, then the source owner's name, " : " and the source text.
		assertEquals("read this//Other : worth a look", ((TextView) row.findViewById(R.id.item_feed_fw_content)).getText().toString());
	}

	@Test
	public void publishTextWithTagPictureAndMention() throws Exception {
		Store.User friend = user("Friend");
		// Me must follow Friend for Friend to be listed on the mention screen.
		Store.it.addFollow(me.id, friend.id);
		Activity tab = feedTab();
		tap(tab.findViewById(R.id.frag_feed_send_new_feed_img));
		Activity publish = AppRun.follow(tab, 1000);
		assertTrue(String.valueOf(publish), publish instanceof FeedPublishActivity);
		// an empty text is refused
		tap(publish.findViewById(R.id.feed_push_new_push_btn));
		AppRun.follow(publish, 300);
		assertEquals(publish.getString(R.string.feed_content_short), toast());
		assertEquals(0, Store.it.feeds.size());

		EditText text = (EditText) publish.findViewById(R.id.feed_push_new_content_edittext);
		text.setText("hello campus, my first post ");
		text.setSelection(text.length());
		tap(publish.findViewById(R.id.feed_push_news_add_tag_btn));
		Activity tags = AppRun.follow(publish, 500);
		// The chosen tag is expected later as TAG_NAMES[0], in the stub server and on the shown
		// feed.
		tap(tags.findViewById(R.id.feed_push_news_zhaopin));
		tap(tags.findViewById(R.id.act_add_tags_ok_btn));
		giveBack(publish, tags);

		tap(publish.findViewById(R.id.addPic));
		AppRun.follow(publish, 300);
		ListView sources = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
		sources = sources != null ? sources : find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		// Item 1 of the picture source list; the screen it opens then starts an activity for a
		// result.
		sources.performItemClick(null, 1, 1);
		Activity picture = AppRun.follow(publish, 500);
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		// A 64x48 red JPEG is written to the cache folder and handed back as the chosen picture's
		// file URI.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (OutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Takes the request the picture screen made and answers it with RESULT_OK and the file.
		Intent pick = shadowOf(picture).getNextStartedActivityForResult().intent;
		shadowOf(picture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		giveBack(publish, picture);
		assertTrue(publish.findViewById(R.id.feed_push_new_content_image_del).isShown());

		// @ someone one follows
		tap(publish.findViewById(R.id.feed_push_new_copyto));
		Activity follows = AppRun.follow(publish, 500);
		assertTrue(String.valueOf(follows), follows instanceof SelectMyFollowActivity);
		AppRun.until(follows, () -> ((ListView) follows.findViewById(R.id.contact_list)).getChildCount() > 1);
		// Finds Friend's row among the visible children and taps its root view to select it.
		tap(rowNamed((ListView) follows.findViewById(R.id.contact_list), "Friend").findViewById(R.id.contact_item_root));
		tap(follows.findViewById(R.id.contact_selected_contact_sure_btn));
		giveBack(publish, follows);

		tap(publish.findViewById(R.id.feed_push_new_push_btn));
		AppRun.until(publish, () -> publish.isFinishing());
		giveBack(tab, publish);
		AppRun.until(tab, () -> !feeds(tab).isEmpty());
		Map<String, Object> posted = Store.it.feeds.get(0);
		// The stub server gets plain text with @Friend appended to the typed text.
		assertEquals("hello campus, my first post @Friend", posted.get("opinion"));
		assertEquals("mention " + friend.id + " hello campus, my first post @Friend", lastNotice());
		assertEquals(FeedPublishActivity.TAG_NAMES[0], posted.get("tag"));
		// A non-empty picture file was uploaded to the stub server.
		assertTrue(Store.it.files.values().iterator().next().length > 0);
		Feed shown = feeds(tab).get(0);
		// The app keeps the mention as markup carrying Friend's id around @Friend.
		assertEquals("hello campus, my first post <at_" + friend.id + ">@Friend</at_" + friend.id + ">", ((TextEntity) shown.getEntity()).getContent());
		assertEquals(FeedPublishActivity.TAG_NAMES[0], shown.getTag());
		assertTrue(row(tab, 0).findViewById(R.id.item_feed_content_image).isShown());
	}

	/** The text of the app's last toast, which it shows in a view of its own. */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	@Test
	public void searchFindsTheFeedsThatMatch() throws Exception {
		Store.User other = user("Other");
		// One feed has one tag, two have another and four have an empty tag.
		Store.it.newFeed(other, 1, "no match here").put("tag", "活动");
		for (int i = 0; i < 6; i++) {
			// The tag used twice comes first in the hot words and the one used once comes second.
			// Empty tags are not listed.
			Store.it.newFeed(other, 1, "Campus run " + i).put("tag", i < 2 ? "招聘" : "");
		}
		Activity tab = feedTab();
		tap(tab.findViewById(R.id.frag_feed_find_img));
		Activity find = AppRun.follow(tab, 1500);
		assertTrue(String.valueOf(find), find instanceof FeedFindActivity);
		// the hot words are the published feeds' tags, the most used first
		View hotWords = find.findViewById(R.id.act_feed_find_tags_editor);
		AppRun.until(find, () -> !texts(hotWords).isEmpty());
		assertEquals("[招聘, 活动]", texts(hotWords).toString());
		WithClearerEditText key = (WithClearerEditText) find.findViewById(R.id.act_feed_find_content_edit);
		// nothing to search for
		tap(find.findViewById(R.id.frag_feed_find_btn));
		AppRun.follow(find, 300);
		// With an empty key the search only shows a toast.
		assertEquals("查询内容不能为空", toast());

		// The key's case differs from the feeds' text, and all six still match, so the match
		// ignores case.
		key.setText("campus RUN");
		tap(find.findViewById(R.id.frag_feed_find_btn));
		ListView results = (ListView) find.findViewById(R.id.act_feed_find_list);
		AppRun.until(find, () -> contents(results).size() == 5);
		// The first page holds five results, newest first; the sixth comes with the next page.
		assertEquals("[Campus run 5, Campus run 4, Campus run 3, Campus run 2, Campus run 1]", contents(results).toString());
		tap(find.findViewById(R.id.feed_list_foot));
		AppRun.until(find, () -> contents(results).size() == 6);
		assertEquals(6, contents(results).size());
		assertEquals(find.getString(R.string.no_load_more_feed), ((TextView) find.findViewById(R.id.feed_list_foot_text)).getText().toString());

		// a search that finds nothing clears the results and says so
		key.setText("no such words");
		tap(find.findViewById(R.id.frag_feed_find_btn));
		AppRun.until(find, () -> contents(results).isEmpty());
		assertEquals(0, contents(results).size());
		assertTrue(find.findViewById(R.id.frag_feed_find_nodata_layout).isShown());
	}

	/** The texts that the view's TextViews show, in order. */
	private static List<String> texts(View view) {
		// Follows the order that views() returns the TextViews in.
		List<String> texts = new ArrayList<>();
		for (TextView text : views(view, TextView.class)) {
			texts.add(text.getText().toString());
		}
		return texts;
	}

	/**
	 * Every Feed found is cast to TextEntity, so a feed of another kind would throw here.
	 */
	private static List<String> contents(ListView list) {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Feed) {
				shown.add(((TextEntity) ((Feed) list.getAdapter().getItem(i)).getEntity()).getContent());
			}
		}
		return shown;
	}

	/** The list's row that shows the name. */
	private static View rowNamed(ListView list, String name) {
		// Looks only at children of the list that are laid out, so the row must be scrolled into
		// view first.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.contact_item_name);
			if (shown != null && shown.isShown() && name.equals(shown.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Hands the result of a finished screen to the screen that started it for one, as Android does. */
	private static void giveBack(Activity caller, Activity finished) throws Exception {
		assertTrue(String.valueOf(finished), finished.isFinishing());
		// Uses the finished screen's own intent with its result code and data, then lets the
		// caller run 300 ms.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		AppRun.follow(caller, 300);
	}

	/** Taps the timeline's row at position and returns the screen it opens. */
	static Activity open(Activity tab, int position) throws Exception {
		ListView list = list(tab);
		View row = row(tab, position);
		// Adapter positions include header rows, so feed 0 is at the header count.
		int at = list.getHeaderViewsCount() + position;
		// The sleep keeps the click past the 500 ms double-tap guard, as tap does.
		Thread.sleep(550);
		list.performItemClick(row, at, list.getAdapter().getItemId(at));
		return AppRun.follow(tab, 1500);
	}

	/** An article feed (type 8) of owner's with one paragraph of text. */
	private static Map<String, Object> article(Store.User owner, String articleId, String title, String text) {
		// Type 8 with empty text; body holds one block of type 2 carrying the paragraph.
		Map<String, Object> article = Store.it.newFeed(owner, 8, "");
		article.put("article_id", articleId);
		article.put("article_title", title);
		article.put("body", Arrays.asList(StubServer.map("type", 2, "text", text)));
		return article;
	}

	/** The page a detail's WebView was given, once it has one. */
	private static String articlePage(Activity detail) throws Exception {
		// Waits until the detail has a WebView and that WebView has been given data.
		AppRun.until(detail, () -> find(detail.getWindow().getDecorView(), WebView.class) != null
				&& shadowOf(find(detail.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL() != null);
		return shadowOf(find(detail.getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
	}

	/** Lets the detail's feed arrive. */
	private static void loaded(Activity detail) throws Exception {
		AppRun.until(detail, () -> ((TextView) detail.findViewById(R.id.item_feed_content)).length() > 0);
	}

	/** Presses one of the buttons of the app's own dialog. */
	private static void press(Dialog dialog, int which) throws Exception {
		// Finds the button whose tag equals the DialogInterface button constant passed in.
		tap(dialog.getWindow().getDecorView().findViewWithTag(which));
	}

	private static String lastNotice() {
		// Reads the last notice the stub server recorded: its type, recipient and content.
		Store.Notice notice = Store.it.notices.get(Store.it.notices.size() - 1);
		return notice.type + " " + notice.to + " " + notice.content;
	}

	/** The comments a row shows, as name and text. */
	private static List<String> comments(View row) {
		List<String> shown = new ArrayList<>();
		for (View comment : commentViews(row)) {
			// The name view sits in the comment view's parent. Name text plus trimmed content
			// gives entries such as the ones the tests compare.
			View item = (View) comment.getParent();
			shown.add(((TextView) item.findViewById(R.id.item_feed_norm_comm_name_txt)).getText() + ((TextView) comment).getText().toString().trim());
		}
		return shown;
	}

	private static List<View> commentViews(View row) {
		List<View> views = new ArrayList<>();
		// One comment view per child of the row's comment list, in display order.
		ViewGroup list = (ViewGroup) row.findViewById(R.id.feed_temp_norm_comm_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			views.add(list.getChildAt(i).findViewById(R.id.item_feed_norm_comm_content_txt));
		}
		return views;
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> comments(Map<String, Object> feed) {
		// The stub server keeps comments as maps in the feed's comments list; changes here are
		// seen by later requests.
		return (List<Map<String, Object>>) feed.get("comments");
	}

	static Store.User user(String name) {
		// A fresh stub user created with argument 0, given the name the tests look for.
		Store.User u = Store.it.newUser(0);
		u.name = name;
		return u;
	}

	/** The main screen on its feed tab, loaded, once the services it started have run. */
	static Activity feedTab() throws Exception {
		// Starts at LogoActivity and follows started screens for 4 s to reach the main screen.
		Activity screen = AppRun.start(4000);
		// The services the app started run before the tab switch, so their work is done when the
		// feed tab loads.
		AppRun.runServices();
		((FragmentTabHost) screen.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		Activity tab = AppRun.follow(screen, 500);
		// Returns at once when the stub server has no feeds; otherwise waits until the timeline
		// lists some.
		AppRun.until(tab, () -> Store.it.feeds.isEmpty() || !feeds(tab).isEmpty());
		return tab;
	}

	@SuppressWarnings("unchecked")
	static List<String> likers(Map<String, Object> feed) {
		return (List<String>) feed.get("likers");
	}

	/** A tap as a user makes it, after the app's guard against double taps (500 ms). */
	private static void tap(View view) throws Exception {
		Thread.sleep(550);
		// The assert fails the test when the view has no click listener.
		assertTrue(view.performClick());
	}

	/** The row of the feed at position (0: the first feed), scrolled into view. */
	private static View row(Activity tab, int position) throws Exception {
		ListView list = list(tab);
		int at = list.getHeaderViewsCount() + position;
		// Scrolls the row into view and lets layout run, then turns the adapter position into a
		// child index.
		list.setSelection(at);
		AppRun.follow(tab, 200);
		return list.getChildAt(at - list.getFirstVisiblePosition());
	}

	private static ListView list(Activity tab) {
		return (ListView) tab.findViewById(R.id.feed_list);
	}

	/** The feeds the timeline lists, first to last. */
	private static List<Feed> feeds(Activity tab) {
		List<Feed> feeds = new ArrayList<>();
		ListView list = list(tab);
		// Only Feed items are kept, so headers and the footer are skipped.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof Feed) {
				feeds.add((Feed) list.getAdapter().getItem(i));
			}
		}
		return feeds;
	}
}
