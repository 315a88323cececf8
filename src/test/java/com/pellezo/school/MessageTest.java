package com.pellezo.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.chat.ChatActivity;
import com.pellezo.school.activity.feed.FeedDetailNormalView;
import com.pellezo.school.db.MessageDao;
import com.pellezo.school.db.MessageDao2;
import com.pellezo.school.message.ConnectionManager;
import com.pellezo.school.message.chat.ProfileMessage;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.FragmentTabHost;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;
import stubserver.StubServer;
import stubserver.XmppServer;

/**
 * The message tab and the chat: notices listed, read and kept, chat text both ways with the
 * server's sequence on the sent row, deleting one message; a second user is a plain smack client.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	private Store.User me;
	private Activity main;
	private final List<XMPPConnection> peers = new ArrayList<>();

	@Before
	public void signIn() throws Exception {
		AppRun.startServers();
		StubServer.reset();
		PrefsUtil.putAppBoolean("no_first_time", true);
		PrefsUtil.commitApp();
		me = user("王小明");
		AccountStore.setUserId(me.id);
		AccountStore.setToken(me.token);
	}

	@After
	public void signOut() {
		ConnectionManager.getInstance().disconnect();
		for (XMPPConnection peer : peers) {
			peer.disconnect();
		}
	}

	private static Store.User user(String name) {
		Store.User u = Store.it.newUser(0);
		u.name = name;
		u.login();
		return u;
	}

	/** The app started and signed in, on its message tab; returns the tab's list. */
	private ListView messageTab() throws Exception {
		main = AppRun.start(4000);
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		AppRun.follow(main, 1000);
		return (ListView) main.findViewById(R.id.message_list);
	}

	/** Row i (after the pull header) as the list draws it. */
	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Lets the app run (its clock going) until the condition holds. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount();
	}

	private static void click(ListView list, int i) {
		list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), i);
	}

	/** A second user signed in to the chat server as a plain smack client. */
	private XMPPConnection peer(Store.User u) throws Exception {
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration(XmppServer.DOMAIN, 5222, XmppServer.DOMAIN));
		c.connect();
		c.login(u.id, u.token, "test");
		peers.add(c);
		return c;
	}

	/** A text from the peer to me, with the name and avatar the app's messages carry. */
	private static void say(XMPPConnection peer, Store.User from, Store.User to, String text) {
		Message m = new ProfileMessage();
		m.setTo(to.id + "@" + XmppServer.DOMAIN);
		m.setType(Message.Type.chat);
		m.setBody(text, "text");
		m.setName(Base64.encodeBytes(from.name.getBytes(StandardCharsets.UTF_8)));
		m.setAvatar("");
		peer.sendPacket(m);
	}

	private static PacketFilter chats() {
		return p -> p instanceof Message && ((Message) p).getType() == Message.Type.chat;
	}

	private Store.Letter letter(String owner, String body) {
		for (Store.Letter l : Store.it.letters) {
			if (l.owner.equals(owner) && l.body.equals(body)) {
				return l;
			}
		}
		return null;
	}

	private ChatMessage stored(Store.User peer, String content) {
		for (ChatMessage m : MessageDao.getMessages(RuntimeEnvironment.getApplication(), me.id, peer.id)) {
			if (content.equals(m.getContent())) {
				return m;
			}
		}
		return null;
	}

	@Test
	public void noticesAreListedReadAndKeptWhenTheSyncFails() throws Exception {
		Store.User zhang = user("张三");
		Store.Notice like = Store.it.notice("like", me.id, zhang.id, "77", "春游照片");
		ListView tab = messageTab();
		waitFor(() -> rows(tab) == 1);
		View row = row(tab, 0);
		assertTrue(text(row, R.id.content), text(row, R.id.content).contains("张三"));
		assertTrue(text(row, R.id.content).contains("春游照片"));
		assertEquals("1", text(row, R.id.new_message_count));

		// the server is down: the tab syncs again, gets no answer and keeps what it has
		StubServer.stop();
		try {
			FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
			tabs.setCurrentTab(0);
			AppRun.follow(main, 500);
			tabs.setCurrentTab(2);
			AppRun.follow(main, 2000);
		} finally {
			StubServer.start();
		}
		assertEquals(1, MessageDao2.getMessages(RuntimeEnvironment.getApplication(), "userId=" + me.id).size());
		ListView again = (ListView) main.findViewById(R.id.message_list);
		assertEquals(1, rows(again));

		click(again, 0);
		waitFor(() -> like.read);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FeedDetailNormalView.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void chatTextBothWaysThenDeleteOne() throws Exception {
		Store.User li = user("李四");
		XMPPConnection peer = peer(li);
		PacketCollector received = peer.createPacketCollector(chats());
		ListView tab = messageTab();
		waitFor(() -> ConnectionManager.getInstance().isConnected(me.id));

		say(peer, li, me, "周末去爬山吗");
		waitFor(() -> rows(tab) == 1);
		assertEquals("李四", text(row(tab, 0), R.id.title));
		assertEquals("周末去爬山吗", text(row(tab, 0), R.id.content));

		click(tab, 0);
		Activity chat = AppRun.follow(main, 1500);
		assertTrue(String.valueOf(chat), chat instanceof ChatActivity);
		ListView lines = (ListView) chat.findViewById(R.id.chatlist);
		assertEquals("周末去爬山吗", text(row(lines, 0), R.id.messagedetail_other));
		// read marks: the server's copy is read once the chat shows it
		waitFor(() -> letter(me.id, "周末去爬山吗").read);

		((EditText) chat.findViewById(R.id.MessageText)).setText("好啊，几点？");
		chat.findViewById(R.id.MessageSendButton).performClick();
		Message got = (Message) received.nextResult(10000);
		assertEquals("好啊，几点？", got.getBody());
		waitFor(() -> stored(li, "好啊，几点？") != null
				&& stored(li, "好啊，几点？").getStatus() == ChatMessage.MESSAGE_STATUS.SEND_SUCCESS);
		// the sent row keeps the sequence the server gave it
		Store.Letter sent = letter(me.id, "好啊，几点？");
		assertEquals(sent.seq, stored(li, "好啊，几点？").getSequence());

		AppRun.follow(chat, 100);
		View mine = row(lines, 1);
		assertEquals("好啊，几点？", text(mine, R.id.messagedetail_my));
		mine.findViewById(R.id.messagedetail_my).performLongClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, 0, 0);
		waitFor(() -> letter(me.id, "好啊，几点？") == null);
		assertNull(stored(li, "好啊，几点？"));
		assertEquals(1, rows(lines));
	}
}
