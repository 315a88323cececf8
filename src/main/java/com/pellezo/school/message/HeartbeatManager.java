/*
 * Pings the server once a minute over the current connection. It asks for a reconnect when the
 * previous ping is still unanswered or the connection is gone. Its handler runs on
 * ConnectionManager's xmpp thread.
 */
package com.pellezo.school.message;

import android.os.Handler;

import com.pellezo.school.message.iq.PingIQ;

import org.jivesoftware.smack.XMPPConnection;

/**
 * 心跳：登录后每分钟 ping 一次服务器，上一个 ping 没有回应就重连
 */
public final class HeartbeatManager {

	private static final long INTERVAL = 60 * 1000;

	private static HeartbeatManager instance;

	/** 10101: 重连 */
	private final Handler handler;
	private volatile String pendingId;
	private int count;

	private final Runnable pingTask = new Runnable() {
		@Override
		public void run() {
			ping();
		}
	};

	private HeartbeatManager() {
		handler = new ReconnectHandler(this, ConnectionManager.getInstance().looper);
	}

	public static synchronized HeartbeatManager getInstance() {
		if (instance == null) {
			instance = new HeartbeatManager();
		}
		return instance;
	}

	void start() {
		// Clearing first keeps at most one ping scheduled and forgets any unanswered id.
		stop();
		handler.postDelayed(pingTask, INTERVAL);
	}

	void stop() {
		handler.removeCallbacks(pingTask);
		pendingId = null;
	}

	private void ping() {
		XMPPConnection connection = ConnectionManager.getInstance().getConnection();
		if (pendingId != null || connection == null || !connection.isConnected()) {
			// The task is not rescheduled here, so pings stay stopped until start is called again,
			// as login does.
			handler.sendEmptyMessage(10101);
			return;
		}
		pendingId = "ping_" + (++count);
		connection.sendPacket(new PingIQ(pendingId));
		handler.postDelayed(pingTask, INTERVAL);
	}

	public void onPingResponse(String packetId) {
		if (packetId.equals(pendingId)) {
			pendingId = null;
		}
	}
}
