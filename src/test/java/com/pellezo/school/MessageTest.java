/*
 * Drives the signed-in app under Robolectric against stub HTTP and XMPP servers, checking the
 * message tab, the notice and like lists, chat text, pictures and voice, resending, deletion and
 * notifications. Each test starts in signIn, which clears the app's message tables, gives the app
 * a new event bus with the notification centre on it and makes the signed-in user me; signOut
 * closes the app's chat connection and every peer. Other users are plain smack connections from
 * peer: they send ProfileMessage packets to me, and a PacketCollector filtered by chats() catches
 * what the app sends back. Most checks go through waitFor, which runs the main looper's clock
 * until a condition holds.
 */
package com.pellezo.school;

import static com.pellezo.school.Views.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.chat.ChatActivity;
import com.pellezo.school.activity.chat.ChatDetailsActivity;
import com.pellezo.school.activity.chat.ChatImageActivity;
import com.pellezo.school.activity.feed.FeedDetailNormalView;
import com.pellezo.school.activity.message.AtListActivity;
import com.pellezo.school.activity.message.LikeListActivity;
import com.pellezo.school.activity.message.SelectChatActivity;
import com.pellezo.school.activity.message.SysListActivity;
import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.activity.settings.NotificationCenter;
import com.pellezo.school.activity.settings.NotificationSetting;
import com.pellezo.school.activity.settings.SettingsFactory;
import com.pellezo.school.db.JwProvider;
import com.pellezo.school.db.MessageDao;
import com.pellezo.school.db.NoticeDao;
import com.pellezo.school.message.ConnectionManager;
import com.pellezo.school.message.MessageManager;
import com.pellezo.school.message.chat.ProfileMessage;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.picture.ImagePreview;
import com.pellezo.school.service.MessageService;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.FragmentTabHost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.Base64;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.XmppServer;

/**
 * The message tab and the chat: notices listed, read and kept, chat text both ways with the
 * server's sequence on the sent row, deleting one message; a second user is a plain smack client.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	/**
	 * The stub user the app is signed in as, made anew in each signIn; letter and stored look
	 * messages up by its id.
	 */
	private Store.User me;
	/**
	 * Set only by start (directly or through messageTab), so tests that build their activities by
	 * hand still need start or chatWith first.
	 */
	private Activity main;
	/**
	 * Filled by peer, so signOut can unregister and disconnect every connection a test opened.
	 */
	private final List<XMPPConnection> peers = new ArrayList<>();

	@Before
	public void signIn() throws Exception {
		// The servers are started before the stub's reset, and every user, feed and notice a test
		// needs is made after it.
		AppRun.startServers();
		StubServer.reset();
		// Written and committed before any app start, so the app reads the flag already stored.
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		// the app's database outlives a test (DatabaseHelper keeps one instance): start from no messages
		for (Uri table : new Uri[] { JwProvider.CHAT_MESSAGE_URI, JwProvider.MESSAGE_URI, JwProvider.SYS_MESSAGE_URI }) {
			// A null selection asks the provider for every row of each of the three tables.
			RuntimeEnvironment.getApplication().getContentResolver().delete(table, null, null);
		}
		// new ones, as the app's start sets them up
		forgetBus();
		// forgetBus has just cleared both static fields, so getDefault builds a new bus and the
		// centre registered on it is the one getInstance hands out from now on.
		EventBus.getDefault().register(NotificationCenter.getInstance(RuntimeEnvironment.getApplication()));
		// The user's id and token go into AccountStore before the app starts, which is what lets
		// start open straight onto the signed-in screens.
		me = user("王小明");
		AccountStore.setUserId(me.id);
		AccountStore.setToken(me.token);
	}

	@After
	public void signOut() throws Exception {
		// ConnectionManager is a single instance that the next test's app reuses, so its
		// connection is closed here and not left to the next signIn.
		ConnectionManager.getInstance().disconnect();
		for (XMPPConnection peer : peers) {
			// a chat left open (never paused here) would go on taking this peer's messages
			MessageManager.getInstance().unregisterListener(StringUtils.parseName(peer.getUser()));
			peer.disconnect();
		}
		// Cleared on the way out as well, so nothing queued for this test's looper reaches the
		// next one.
		forgetBus();
	}

	/**
	 * The event bus and the notification centre outlive an app under test (an event left for an
	 * earlier main looper holds up every main-thread event after it): the next app makes new ones.
	 */
	private static void forgetBus() throws Exception {
		// Each class keeps its instance in a differently named static field; getDeclaredField
		// throws if a name is not found, so a renamed field fails every test at signIn.
		for (Class<?> c : new Class<?>[] { EventBus.class, NotificationCenter.class }) {
			Field single = c.getDeclaredField(c == EventBus.class ? "defaultInstance" : "instance");
			single.setAccessible(true);
			// The fields are static, so set takes null for the object and null as the new value.
			single.set(null, null);
		}
	}

	/**
	 * A fresh stub user with the given display name, logged in on the stub before a test uses its
	 * id and token; signIn makes me this way and tests make peers the same way.
	 */
	private static Store.User user(String name) {
		Store.User u = Store.it.newUser(0);
		u.name = name;
		u.login();
		return u;
	}

	/** The app started and signed in, with the message service it starts running (as Android would). */
	private Activity start() throws Exception {
		// Robolectric only records the services an app asks to start: each recorded Intent is
		// popped from the shadow application until the queue is empty, and only MessageService is
		// built, created and given one start command (flags 0, start id 1).
		main = AppRun.start(4000);
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			if (MessageService.class.getName().equals(i.getComponent().getClassName())) {
				Robolectric.buildService(MessageService.class, i).create().startCommand(0, 1);
			}
		}
		return main;
	}

	/** The app started and signed in, on its message tab; returns the tab's list. */
	private ListView messageTab() throws Exception {
		// start runs first, so main is set before the tab host is looked up in it.
		start();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Gives the tab's first load time to run before its list is read.
		AppRun.follow(main, 1000);
		return (ListView) main.findViewById(R.id.message_list);
	}

	/** Row i (after the pull header) as the list draws it. */
	private static View row(ListView list, int i) {
		// A null convertView makes the adapter inflate a new row; the header count is added so i =
		// 0 is the first real row, e.g. position 1 with one pull header.
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** A tap on a control that takes a tap within 500 ms of the last one for a double tap (UiUtil). */
	private static void tap(View view) throws InterruptedException {
		// Real time, not the looper's clock, passes here, 600 ms being more than the 500 ms
		// window.
		Thread.sleep(600);
		view.performClick();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Lets the app run (its clock going) until the condition holds. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is tested before any idling, so one that already holds returns at once;
		// the deadline is 15 s of real time.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Advances the paused main looper by 100 ms, running whatever falls due, while the 10
			// ms sleep gives the app's background threads real time to move.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with no adapter yet counts as empty; otherwise header views are not rows, e.g. an
		// adapter count of 3 with one header gives 2.
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount();
	}

	private static void click(ListView list, int i) {
		// The position passed includes the headers, as a real tap would give it, while the id is
		// the data index i.
		list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), i);
	}

	/** A second user signed in to the chat server as a plain smack client. */
	private XMPPConnection peer(Store.User u) throws Exception {
		// 5222 is the usual XMPP client port; the peer logs in with its user id and its stub token
		// as password, under the resource "test".
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration(XmppServer.DOMAIN, 5222, XmppServer.DOMAIN));
		c.connect();
		c.login(u.id, u.token, "test");
		peers.add(c);
		return c;
	}

	/** A text from the peer to me, with the name and avatar the app's messages carry. */
	private static void say(XMPPConnection peer, Store.User from, Store.User to, String text) {
		// ProfileMessage carries the sender's name and avatar; the name goes as Base64 of its
		// UTF-8 bytes and the avatar is left empty.
		Message m = new ProfileMessage();
		m.setTo(to.id + "@" + XmppServer.DOMAIN);
		m.setType(Message.Type.chat);
		// The second argument is the body's type, the same value tests read back with getBodyType
		// ("text", "titleText", "image", "audio").
		m.setBody(text, "text");
		m.setName(Base64.encodeBytes(from.name.getBytes(StandardCharsets.UTF_8)));
		m.setAvatar("");
		peer.sendPacket(m);
	}

	/** The next message the peer gets, while the app runs. */
	private static Message next(PacketCollector received) throws InterruptedException {
		// A one-element array lets the lambda store the packet; pollResult gives null while
		// nothing is queued, so waitFor keeps going until a packet arrives.
		Message[] got = new Message[1];
		waitFor(() -> (got[0] = (Message) received.pollResult()) != null);
		return got[0];
	}

	private static PacketFilter chats() {
		// Only chat-type messages reach a collector, so presence and other packets the peer gets
		// are not taken for the app's replies.
		return p -> p instanceof Message && ((Message) p).getType() == Message.Type.chat;
	}

	private Store.Letter letter(String owner, String body) {
		// The first of the stub's letters with this owner and body; null when none is left, which
		// the delete test waits for.
		for (Store.Letter l : Store.it.letters) {
			if (l.owner.equals(owner) && l.body.equals(body)) {
				return l;
			}
		}
		return null;
	}

	private ChatMessage stored(Store.User peer, String content) {
		// Reads the app's own database for the conversation between me and peer, first row with
		// that content or null.
		for (ChatMessage m : MessageDao.getMessages(RuntimeEnvironment.getApplication(), me.id, peer.id)) {
			if (content.equals(m.getContent())) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void noticesAreListedReadAndKeptWhenTheSyncFails() throws Exception {
		// The notice comes from a like posted as zhang's app would post it, on a feed made for me.
		Store.User zhang = user("张三");
		like(zhang, Store.it.newFeed(me, 0, "春游照片").get("id"));
		// Taken before the app runs, so its read flag can be watched once the row is tapped.
		Store.Notice like = Store.it.notices.get(0);
		ListView tab = messageTab();
		// The tab fills from a sync, so the row is waited for and not read at once.
		waitFor(() -> rows(tab) == 1);
		View row = row(tab, 0);
		assertTrue(text(row, R.id.content), text(row, R.id.content).contains("张三"));
		assertTrue(text(row, R.id.content).contains("春游照片"));
		// The unread count badge shows the single notice.
		assertEquals("1", text(row, R.id.new_message_count));

		// the server is down: the tab syncs again, gets no answer and keeps what it has
		StubServer.stop();
		// Leaving the tab and coming back is what makes it sync again; the finally restarts the
		// server even if this part fails.
		try {
			FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
			tabs.setCurrentTab(0);
			AppRun.follow(main, 500);
			tabs.setCurrentTab(2);
			AppRun.follow(main, 2000);
		} finally {
			StubServer.start();
		}
		// The notice is still in the app's database after the failed sync, and the redrawn list
		// still shows its one row.
		assertEquals(1, NoticeDao.getMessages(RuntimeEnvironment.getApplication(), "userId=" + me.id).size());
		ListView again = (ListView) main.findViewById(R.id.message_list);
		assertEquals(1, rows(again));

		click(again, 0);
		// Tapping the row marks the stub's notice read, which happens off the main thread, hence
		// the wait.
		waitFor(() -> like.read);
		// Robolectric records the started activity without launching it, so only its class is
		// checked.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FeedDetailNormalView.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void chatTextBothWaysThenDeleteOne() throws Exception {
		Store.User li = user("李四");
		// The peer and its collector are made before the app starts, so no message the app sends
		// can come before the collector exists.
		XMPPConnection peer = peer(li);
		PacketCollector received = peer.createPacketCollector(chats());
		ListView tab = messageTab();
		// The text is sent only once the app's chat connection is up, so it arrives on a live
		// session.
		waitFor(() -> ConnectionManager.getInstance().isConnected(me.id));

		say(peer, li, me, "周末去爬山吗");
		waitFor(() -> rows(tab) == 1);
		assertEquals("李四", text(row(tab, 0), R.id.title));
		assertEquals("周末去爬山吗", text(row(tab, 0), R.id.content));

		click(tab, 0);
		// follow returns the screen the tap led to.
		Activity chat = AppRun.follow(main, 1500);
		assertTrue(String.valueOf(chat), chat instanceof ChatActivity);
		ListView lines = (ListView) chat.findViewById(R.id.chatlist);
		assertEquals("周末去爬山吗", text(row(lines, 0), R.id.messagedetail_other));
		// read marks: the server's copy is read once the chat shows it
		waitFor(() -> letter(me.id, "周末去爬山吗").read);

		((EditText) chat.findViewById(R.id.MessageText)).setText("好啊，几点？");
		// next waits for the peer to get the text; the local row's status may change later, so it
		// is waited for separately.
		chat.findViewById(R.id.MessageSendButton).performClick();
		Message got = next(received);
		assertEquals("好啊，几点？", got.getBody());
		// stored is called again after the null test because the row may not exist on the first
		// passes.
		waitFor(() -> stored(li, "好啊，几点？") != null
				&& stored(li, "好啊，几点？").getStatus() == ChatMessage.MESSAGE_STATUS.SEND_SUCCESS);
		// the sent row keeps the sequence the server gave it
		Store.Letter sent = letter(me.id, "好啊，几点？");
		// The sequence kept on the local row equals the one on the stub's copy of the letter.
		assertEquals(sent.seq, stored(li, "好啊，几点？").getSequence());

		// Lets the chat list redraw so row 1, the sent message, exists.
		AppRun.follow(chat, 100);
		View mine = row(lines, 1);
		assertEquals("好啊，几点？", text(mine, R.id.messagedetail_my));
		// The long press opens a dialog; the first ListView in it is found and its first item
		// clicked.
		mine.findViewById(R.id.messagedetail_my).performLongClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
		// The stub's copy goes first, then the local row is gone and the list is back to the
		// peer's single line.
		waitFor(() -> letter(me.id, "好啊，几点？") == null);
		assertNull(stored(li, "好啊，几点？"));
		waitFor(() -> rows(lines) == 1);
	}

	@Test
	public void selectAChatThenSendOverHttpWhileTheChatConnectionIsDown() throws Exception {
		Store.User li = user("李四");
		li.company = "蓝天公司";
		XMPPConnection peer = peer(li);
		PacketCollector received = peer.createPacketCollector(chats());
		// A letter from li makes li a chat contact, and following zhao adds a second one; the list
		// below holds these two in that order.
		Store.it.letter(li.id, me.id, "text", "下周见");
		Store.it.addFollow(me.id, user("赵六").id);
		messageTab();
		main.findViewById(R.id.start_chat).performClick();
		Activity select = AppRun.follow(main, 1500);
		assertTrue(String.valueOf(select), select instanceof SelectChatActivity);
		ListView contacts = (ListView) select.findViewById(R.id.act_sel_chat_contact_list);
		assertEquals(2, rows(contacts));
		assertEquals("李四", text(row(contacts, 0), R.id.item_feed_user_name));
		assertEquals("赵六", text(row(contacts, 1), R.id.item_feed_user_name));
		// The contacts are cached in preferences, and the cache holds li's company.
		assertTrue(PrefsUtil.getString("contact_cached", "").contains("蓝天公司"));

		click(contacts, 0);
		Activity chat = AppRun.follow(select, 1500);
		assertTrue(String.valueOf(chat), chat instanceof ChatActivity);
		// The app's chat connection is closed before sending, so the text cannot go over it.
		ConnectionManager.getInstance().disconnect();
		((EditText) chat.findViewById(R.id.MessageText)).setText("收到");
		chat.findViewById(R.id.MessageSendButton).performClick();
		waitFor(() -> stored(li, "收到") != null && stored(li, "收到").getStatus() == ChatMessage.MESSAGE_STATUS.SEND_SUCCESS);
		// The row is marked with the OFFLINE source, and yet the peer gets the text from my
		// address.
		assertEquals(ChatMessage.MESSAGE_SOURCE.OFFLINE, stored(li, "收到").getSource());
		Message got = next(received);
		assertEquals("收到", got.getBody());
		assertEquals(me.id + "@" + XmppServer.DOMAIN, got.getFrom());
	}

	@Test
	public void mentionAndSystemRowsOpenTheirLists() throws Exception {
		Store.User zhang = user("张三");
		// The company is set before the comment, so the mention list can show it.
		zhang.company = "蓝天公司";
		// a comment on my feed that mentions me: a comment notice and an @ notice, in plain text
		post("http://api.campus.example/ugc/comment/add", "userId", zhang.id, "feedId", String.valueOf(Store.it.newFeed(me, 0, "春游照片").get("id")),
				"content", "@王小明$\u00a9" + me.id + "\u00a9$ 明天的会改到下午");
		// The comment makes more than one notice; the mention one is picked by type so its read
		// flag can be watched.
		Store.Notice mention = Store.it.notices.stream().filter(n -> n.type.equals("mention")).findFirst().get();
		Store.SysNotice down = Store.it.sysNotice("停机维护", "今晚十点起停机一小时");
		ListView tab = messageTab();
		// Three rows: the comment, the mention and the system notice.
		waitFor(() -> rows(tab) == 3);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// Title and content joined by "|" so each row can be matched as one string whatever
			// order the tab puts them in.
			titles.add(text(row(tab, i), R.id.title) + "|" + text(row(tab, i), R.id.content));
		}
		assertTrue(titles.toString(), titles.contains("评论|张三评论了你的动态：@王小明 明天的会改到下午"));
		// indexOf gives -1 for a row that is missing, which the next assert catches.
		int at = titles.indexOf("@我的|张三提到了你：@王小明 明天的会改到下午"), system = titles.indexOf("系统消息|停机维护");
		assertTrue(titles.toString(), at >= 0 && system >= 0);

		click(tab, at);
		Activity list = AppRun.follow(main, 1500);
		assertTrue(String.valueOf(list), list instanceof AtListActivity);
		ListView mentions = (ListView) list.findViewById(R.id.list);
		assertEquals(1, rows(mentions));
		assertEquals("张三", text(row(mentions, 0), R.id.name));
		assertEquals("蓝天公司", text(row(mentions, 0), R.id.company));
		assertEquals("@王小明 明天的会改到下午", text(row(mentions, 0), R.id.content));
		// Opening the mention list marks the stub's mention notice read.
		waitFor(() -> mention.read);

		click(tab, system);
		Activity sys = AppRun.follow(main, 1500);
		assertTrue(String.valueOf(sys), sys instanceof SysListActivity);
		ListView notices = (ListView) sys.findViewById(R.id.list);
		assertEquals(1, rows(notices));
		assertEquals("今晚十点起停机一小时", text(row(notices, 0), R.id.content));
		// getOrDefault gives 0 until the app reports a read system notice for me, and the wait
		// ends once that is the notice made here.
		waitFor(() -> Store.it.sysRead.getOrDefault(me.id, 0) == down.id);
	}

	@Test
	public void anArticleIsRepliedFromItsDetails() throws Exception {
		Store.User li = user("李四");
		XMPPConnection peer = peer(li);
		PacketCollector received = peer.createPacketCollector(chats());
		ListView tab = messageTab();
		waitFor(() -> ConnectionManager.getInstance().isConnected(me.id));
		Message article = new ProfileMessage();
		article.setTo(me.id + "@" + XmppServer.DOMAIN);
		article.setType(Message.Type.chat);
		// A "titleText" body is JSON with subject, content and isShowSubject.
		article.setBody("{\"subject\":\"招聘\",\"content\":\"我们在招人\",\"isShowSubject\":true}", "titleText");
		article.setName(Base64.encodeBytes(li.name.getBytes(StandardCharsets.UTF_8)));
		article.setAvatar("");
		peer.sendPacket(article);
		waitFor(() -> rows(tab) == 1);
		click(tab, 0);
		Activity chat = AppRun.follow(main, 1500);

		ListView lines = (ListView) chat.findViewById(R.id.chatlist);
		// tap waits out the double-tap window first; the detail screen is asked for with a result.
		tap(row(lines, 0).findViewById(R.id.other_RelativeLayout));
		Intent open = shadowOf(chat).getNextStartedActivityForResult().intent;
		// Robolectric does not launch the Intent, so the details screen is built from it by hand.
		Activity details = Robolectric.buildActivity(ChatDetailsActivity.class, open).setup().get();
		assertEquals("我们在招人", ((TextView) details.findViewById(R.id.news_content)).getText().toString());
		details.findViewById(R.id.reply_btn).performClick();
		assertTrue(details.isFinishing());
		// The reply button finishes the details screen with a result, which is handed back to the
		// chat as Android would.
		shadowOf(chat).receiveResult(open, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

		Message got = next(received);
		assertEquals("titleText", got.getBodyType());
		// The chat then sends a titleText message to the peer holding the article's content.
		assertTrue(got.getBody(), got.getBody().contains("我们在招人"));
	}

	@Test
	public void aChatSessionIsDeletedFromTheTab() throws Exception {
		Store.User li = user("李四");
		XMPPConnection peer = peer(li);
		ListView tab = messageTab();
		waitFor(() -> ConnectionManager.getInstance().isConnected(me.id));
		say(peer, li, me, "在吗");
		waitFor(() -> rows(tab) == 1);

		// The long-click listener is called directly, with the row's position counted past the
		// headers.
		tab.getOnItemLongClickListener().onItemLongClick(tab, row(tab, 0), tab.getHeaderViewsCount(), 0);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// The dialog's positive button is found by its tag, the DialogInterface constant.
		dialog.findViewWithTag(DialogInterface.BUTTON_POSITIVE).performClick();
		// The row is gone at once, with no wait, and the app's database holds no chat rows between
		// me and li.
		assertEquals(0, rows(tab));
		Cursor left = RuntimeEnvironment.getApplication().getContentResolver().query(JwProvider.CHAT_MESSAGE_URI, null,
				"userid=? and targetid=?", new String[] { me.id, li.id }, null);
		assertEquals(0, left.getCount());
		// The cursor is closed so it does not outlive the test.
		left.close();
	}

	@Test
	public void theAppSignsInAgainAfterTheChatServerRestarts() throws Exception {
		start();
		waitFor(() -> ConnectionManager.getInstance().isConnected(me.id));
		XmppServer.stop();
		// The app notices the lost connection before the server comes back.
		waitFor(() -> !ConnectionManager.getInstance().isConnected(me.id));
		XmppServer.start();
		// the message tab signs in when it syncs
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Showing the message tab makes it sync, and the sync signs the app in again.
		waitFor(() -> ConnectionManager.getInstance().isConnected(me.id));

		Store.User li = user("李四");
		say(peer(li), li, me, "又连上了");
		// A peer signed in after the restart reaches the app, and its text is stored.
		waitFor(() -> stored(li, "又连上了") != null);
	}

	@Test
	public void aCommentWhileThePhoneIsLockedIsNotified() throws Exception {
		Store.User zhang = user("张三");
		start();
		waitFor(() -> ConnectionManager.getInstance().isConnected(me.id));
		Application app = RuntimeEnvironment.getApplication();
		// Restricted input mode is how the keyguard reports the phone as locked.
		shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
		// on, as for a new user: SettingsFactory keeps the settings file of an earlier test's app
		((NotificationSetting) SettingsFactory.createSetting(me.id, 2)).setEnabled(true);

		// The comment is posted as zhang's app would post it, while the app runs in the background
		// state set above.
		post("http://api.campus.example/ugc/comment/add", "userId", zhang.id, "feedId", String.valueOf(Store.it.newFeed(me, 0, "春游照片").get("id")),
				"content", "写得真好");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is waited for under the id the app posts it with, and its text must be
		// the comment string.
		waitFor(() -> shadowOf(notifications).getNotification(143) != null);
		assertEquals(app.getString(R.string.new_message_comment),
				shadowOf(notifications).getNotification(143).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// the flag is set on the same background thread just after the notification shows
		waitFor(() -> PrefsUtil.getUserBoolean(me.id, "message_tab_has_new", false));
	}

	/** What another user's app posts (a like, a comment, a feed), as a form. */
	static void post(String url, String... keyValues) throws Exception {
		// Pairs are joined as a form: no '&' before the first, values URL-encoded as UTF-8; an odd
		// number of arguments throws on the missing value.
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < keyValues.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
		}
		HttpURLConnection post = (HttpURLConnection) new URL(url).openConnection();
		post.setDoOutput(true);
		// Writing a body turns the connection into a POST; getResponseCode sends it, and anything
		// but 200 fails the test.
		post.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
		assertEquals(200, post.getResponseCode());
	}

	private static void like(Store.User u, Object feedId) throws Exception {
		// A like goes to a different host than comments do.
		post("http://service.example/ugc/like/add", "userId", u.id, "feedId", String.valueOf(feedId));
	}

	/** A chat opened as the app opens one (SelectChatActivity's Intent), the chat connection up. */
	private Activity chatWith(Store.User u) throws Exception {
		// The app is started and connected first; the chat is then built straight from its Intent,
		// not reached through the tabs.
		start();
		waitFor(() -> ConnectionManager.getInstance().isConnected(me.id));
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("name", u.name)
				.putExtra("targetId", u.id).putExtra("avatar", u.head);
		return Robolectric.buildActivity(ChatActivity.class, open).setup().get();
	}

	/** The chat's message at row i, as its list holds it. */
	private static ChatMessage line(Activity chat, int i) {
		ListView lines = (ListView) chat.findViewById(R.id.chatlist);
		// getItem gives the ChatMessage itself, so status and media cache can be read without
		// drawing the row.
		return (ChatMessage) lines.getAdapter().getItem(i + lines.getHeaderViewsCount());
	}

	private static byte[] served(String url) throws Exception {
		// The stream is closed when read, whatever happens.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** A message from the peer with a file the stand-in serves (or not), as the app sends one. */
	private static void sendFile(XMPPConnection peer, Store.User from, Store.User to, String type, String url) {
		Message m = new ProfileMessage();
		m.setTo(to.id + "@" + XmppServer.DOMAIN);
		m.setType(Message.Type.chat);
		// The body is the file's address, the type "image" or "audio"; the duration is sent on
		// every file message.
		m.setBody(url, type);
		m.setDuration(2);
		m.setName(Base64.encodeBytes(from.name.getBytes(StandardCharsets.UTF_8)));
		m.setAvatar("");
		peer.sendPacket(m);
	}

	@Test
	public void anImageThatFailedToSendIsResentAndOpensFullScreen() throws Exception {
		Store.User li = user("李四");
		XMPPConnection peer = peer(li);
		PacketCollector received = peer.createPacketCollector(chats());
		Activity chat = chatWith(li);
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			// A small 8 by 8 JPEG in the cache dir plays the picked picture.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}

		// plus, the album, a picture picked, its preview confirmed, while the server is down
		chat.findViewById(R.id.textPlusButton).performClick();
		// The plus button's dialog offers the album; its Intent is answered with the file as the
		// album would give it.
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dial_chat_sel_locat).performClick();
		Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(album, Activity.RESULT_OK,
				new Intent().putExtra("data_out_type", "data_out_file").putExtra("data_out", Uri.fromFile(picked)));
		// Taking the album's answer makes the chat open a preview, built here from its Intent.
		Intent preview = shadowOf(chat).getNextStartedActivityForResult().intent;
		Activity previewScreen = Robolectric.buildActivity(ImagePreview.class, preview).setup().get();
		// The server is down while the preview is confirmed, so the upload fails and the row ends
		// in SEND_FAIL; the finally restarts it.
		StubServer.stop();
		try {
			previewScreen.findViewById(R.id.btnFinish).performClick();
			shadowOf(chat).receiveResult(preview, shadowOf(previewScreen).getResultCode(), shadowOf(previewScreen).getResultIntent());
			waitFor(() -> line(chat, 0).getStatus() == ChatMessage.MESSAGE_STATUS.SEND_FAIL);
		} finally {
			StubServer.start();
		}
		// Lets the row redraw so the resend mark is visible.
		AppRun.follow(chat, 600);
		ListView lines = (ListView) chat.findViewById(R.id.chatlist);
		View resend = row(lines, 0).findViewById(R.id.mychatfail);
		assertEquals(View.VISIBLE, resend.getVisibility());
		tap(resend);
		// The resend asks for confirmation; its positive button is found by tag.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(DialogInterface.BUTTON_POSITIVE).performClick();
		Message got = next(received);
		assertEquals("image", got.getBodyType());
		// The file the server now serves is byte for byte the row's local copy.
		assertArrayEquals(Files.readAllBytes(new File(line(chat, 0).getMediaCache()).toPath()), served(got.getBody()));
		waitFor(() -> line(chat, 0).getStatus() == ChatMessage.MESSAGE_STATUS.SEND_SUCCESS);

		// the other side sends it back: it opens full screen from the stand-in
		sendFile(peer, li, me, "image", got.getBody());
		// Row 1 is the picture sent back; its status turns READ once it is loaded.
		waitFor(() -> lines.getAdapter().getCount() == lines.getHeaderViewsCount() + 2);
		// the row shows the picture once it is loaded; then it is tapped
		View back = row(lines, 1);
		waitFor(() -> line(chat, 1).getStatus() == ChatMessage.MESSAGE_STATUS.READ);
		tap(back.findViewById(R.id.other_RelativeLayout));
		Intent full = shadowOf(chat).getNextStartedActivity();
		// The full-screen Intent carries the file's address as "path", and the image screen loads
		// a drawable from it.
		assertEquals(got.getBody(), full.getStringExtra("path"));
		Activity image = Robolectric.buildActivity(ChatImageActivity.class, full).setup().get();
		waitFor(() -> ((ImageView) image.findViewById(R.id.picImageView)).getDrawable() != null);
	}

	@Test
	public void aVoiceMessageIsRecordedSentDownloadedAndPlayed() throws Exception {
		// Every source the MediaPlayer shadow is given reports 2000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		Store.User li = user("李四");
		XMPPConnection peer = peer(li);
		PacketCollector received = peer.createPacketCollector(chats());
		Activity chat = chatWith(li);
		chat.findViewById(R.id.chatvoicebutton).performClick();
		View hold = chat.findViewById(R.id.viceButton);
		// The press is held for 2.5 s of real time while the looper runs, so the recording lasts
		// that long.
		long t = SystemClock.uptimeMillis();
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		long end = System.currentTimeMillis() + 2500;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		// let go outside the recording popup: the recording is sent
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 0, 0, 0));
		Message got = next(received);
		assertEquals("audio", got.getBodyType());
		waitFor(() -> line(chat, 0).getStatus() == ChatMessage.MESSAGE_STATUS.SEND_SUCCESS);
		byte[] mp3 = served(got.getBody());
		assertTrue(mp3.length > 0);
		// The served file equals the local recording.
		assertArrayEquals(Files.readAllBytes(new File(line(chat, 0).getMediaCache()).toPath()), mp3);

		// the other side's voice message: downloaded on arrival, played on a tap
		sendFile(peer, li, me, "audio", got.getBody());
		ListView lines = (ListView) chat.findViewById(R.id.chatlist);
		waitFor(() -> lines.getAdapter().getCount() == lines.getHeaderViewsCount() + 2);
		ChatMessage voice = line(chat, 1);
		// The peer's voice file is already on disk before any tap.
		assertArrayEquals(mp3, Files.readAllBytes(new File(voice.getMediaCache()).toPath()));
		tap(row(lines, 1).findViewById(R.id.other_RelativeLayout));
		waitFor(() -> voice.getStatus() == ChatMessage.MESSAGE_STATUS.READ);

		// one whose file the server does not have: the tap ends in the failure, no file kept
		sendFile(peer, li, me, "audio", "http://api.chat.example/files/gone.mp3");
		waitFor(() -> lines.getAdapter().getCount() == lines.getHeaderViewsCount() + 3);
		// The third message's file does not exist on the server: nothing is cached on arrival, the
		// tap ends in DOWNLOAD_FAIL and still nothing is cached.
		ChatMessage gone = line(chat, 2);
		assertTrue(TextUtils.isEmpty(gone.getMediaCache()));
		tap(row(lines, 2).findViewById(R.id.other_RelativeLayout));
		waitFor(() -> gone.getStatus() == ChatMessage.MESSAGE_STATUS.DOWNLOAD_FAIL);
		assertTrue(TextUtils.isEmpty(gone.getMediaCache()));
	}


	@Test
	public void theLikesListShowsWhoLikedTheFeed() throws Exception {
		Store.User zhang = user("张三"), li = user("李四");
		zhang.company = "蓝天公司";
		// li likes after zhang, and li's row comes first in the list.
		Object feedId = Store.it.newFeed(me, 0, "春游照片").get("id");
		like(zhang, feedId);
		like(li, feedId);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LikeListActivity.class).putExtra("feed_id", String.valueOf(feedId));
		Activity likes = Robolectric.buildActivity(LikeListActivity.class, open).setup().get();
		ListView list = (ListView) likes.findViewById(R.id.list);
		waitFor(() -> rows(list) == 2);
		assertEquals("李四", text(row(list, 0), R.id.name));
		assertEquals("张三", text(row(list, 1), R.id.name));
		assertEquals("蓝天公司", text(row(list, 1), R.id.company));

		// Tapping an avatar opens the profile of that row's user, passed as "targetId".
		row(list, 1).findViewById(R.id.avatar).performClick();
		Intent profile = shadowOf(likes).getNextStartedActivity();
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(zhang.id, profile.getStringExtra("targetId"));
	}
}
