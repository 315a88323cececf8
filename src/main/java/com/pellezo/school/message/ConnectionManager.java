/*
 * Keeps one XMPP connection for the signed-in user and does login and reconnect work on its own
 * handler thread. reconnect checks the account and the network, then posts a MessageStartTask to
 * that thread. login builds the connection, attaches the message and IQ packet listeners,
 * authenticates, then publishes the connection and starts the heartbeat. disconnect stops the
 * heartbeat and drops the connection. The static helpers build user and group JIDs from the
 * service name and split them apart again.
 */
package com.pellezo.school.message;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.pellezo.school.JwApplication;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.message.chat.MessageSender;
import com.pellezo.school.message.iq.ServerQueryIQProvider;
import com.pellezo.school.model.entity.GroupUser;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.NetworkUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 聊天服务连接。用户 id 和 token 登录 xmpp.chatservice.example（5222 端口），
 * 登录、重连在自己的线程上做。
 */
public final class ConnectionManager {

	static final String SERVICE_NAME = "xmpp.chatservice.example";
	static final String GROUP_SERVICE = "conference." + SERVICE_NAME;
	static final int PORT = 5222;
	static final String RESOURCE = "android";

	/** 服务器用 urn:xmpp:cxfr 让客户端改连的主机，为空时连服务名 */
	public static String redirectServer;

	private static ConnectionManager instance;

	final Looper looper;
	/** 1024: 通知有新消息 */
	final Handler handler;
	/**
	 * Volatile so other threads see a newly published connection. It is set only after a
	 * successful login and cleared by disconnect.
	 */
	private volatile XMPPConnection connection;
	private ConnectionStateListener stateListener;

	private ConnectionManager() {
		HandlerThread thread = new HandlerThread("xmpp");
		thread.start();
		looper = thread.getLooper();
		handler = new NewMessageNotifyHandler(this, looper);
		// Registers the parser for the server's redirect query IQ once, when the singleton is
		// first built, before any connection exists.
		ProviderManager.getInstance().addIQProvider("query", "urn:xmpp:cxfr", new ServerQueryIQProvider());
	}

	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	/** 已用这个用户登录 */
	public boolean isConnected(String userId) {
		// Copied to a local so all three checks use the same connection even if another thread
		// replaces the field meanwhile.
		XMPPConnection conn = connection;
		return conn != null && conn.isAuthenticated() && TextUtils.equals(userId, StringUtils.parseName(conn.getUser()));
	}

	/** 没连上时登录当前用户 */
	public void connect() {
		if (!isConnected(AccountStore.getUserId())) {
			reconnect();
		}
	}

	public void reconnect() {
		reconnect(JwApplication.getInstance());
	}

	/** 断开后重新登录，没网或没登录时不做 */
	public void reconnect(Context context) {
		String userId = AccountStore.getUserId();
		String token = AccountStore.getToken();
		// Login runs on the xmpp thread, so callers never block on the network. With a missing
		// user id, a missing token or no network, the call does nothing.
		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token) && NetworkUtil.isNetworkAvailable(context)) {
			handler.post(new MessageStartTask(userId, token));
		}
	}

	public synchronized void disconnect() {
		HeartbeatManager.getInstance().stop();
		if (connection != null) {
			// 主动断开不触发重连
			connection.removeConnectionListener(stateListener);
			connection.disconnect();
			connection = null;
		}
	}

	public synchronized void login(String jid, String password) throws XMPPException {
		// The redirect host only changes where the socket goes. The service name stays the XMPP
		// domain, so JIDs still end in it.
		String host = TextUtils.isEmpty(redirectServer) ? SERVICE_NAME : redirectServer;
		ConnectionConfiguration config = new ConnectionConfiguration(host, PORT, SERVICE_NAME);
		// 断线由 ConnectionStateListener 重连
		config.setReconnectionAllowed(false);
		config.setRosterLoadedAtLogin(false);
		XMPPConnection conn = new XMPPConnection(config);
		conn.connect();
		// Packet listeners are attached before login so that packets arriving right after
		// authentication are not missed.
		conn.addPacketListener(new MessagePacketListener(this), new PacketTypeFilter(Message.class));
		conn.addPacketListener(new IqPacketListener(this), new PacketTypeFilter(IQ.class));
		try {
			conn.login(StringUtils.parseName(jid), password, RESOURCE);
		} catch (XMPPException e) {
			// On a failed login the half-open connection is closed and the connection field is not
			// touched, so no new connection is published.
			conn.disconnect();
			throw e;
		}
		stateListener = new ConnectionStateListener(this);
		conn.addConnectionListener(stateListener);
		connection = conn;
		Logger.debugWithTag("XMPP", "login " + conn.getUser());
		HeartbeatManager.getInstance().start();
	}

	/** 有新的系统消息时提醒 */
	void notifyNewMessage() {
		handler.sendEmptyMessage(1024);
	}

	public MessageSender getSender(String targetId, String targetName, String targetAvatar, String name, String avatar) {
		return new MessageSender(AccountStore.getUserId(), targetId, null, targetName, targetAvatar, name, avatar);
	}

	public static String buildJid(String account) {
		return toUserJid(account);
	}

	public static String toUserJid(String userId) {
		return userId + "@" + SERVICE_NAME;
	}

	public static String toGroupJid(String groupId) {
		return groupId + "@" + GROUP_SERVICE;
	}

	/** 对方：单聊 jid 的用户名；群聊 jid（群@conference/成员）的群和成员 */
	public static GroupUser parseJid(String jid) {
		GroupUser user = new GroupUser();
		// Example: a JID made of "g1@", then GROUP_SERVICE, then "/u2" gives groupid g1 and
		// targetid u2. A JID on the user service gives only targetid and leaves groupid unset.
		if (GROUP_SERVICE.equals(StringUtils.parseServer(jid))) {
			user.setGroupid(StringUtils.parseName(jid));
			user.setTargetid(StringUtils.parseResource(jid));
		} else {
			user.setTargetid(StringUtils.parseName(jid));
		}
		return user;
	}
}
