/*
 * Reacts to XMPP connection events from Smack. When the connection closes, whether normally or
 * through an error, it starts a reconnect through the ConnectionManager it was built with, using
 * the application instance as context. The other callbacks only log.
 */
package com.pellezo.school.message;

import com.pellezo.school.JwApplication;
import com.pellezo.school.util.Logger;

import org.jivesoftware.smack.ConnectionListener;

final class ConnectionStateListener implements ConnectionListener {
	
	final ConnectionManager manager;
	
	ConnectionStateListener(ConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void connectionClosed() {
		Logger.debugWithTag("XMPP", "connectionClosed");
		manager.reconnect(JwApplication.getInstance());
	}

	@Override
	public final void connectionClosedOnError(Exception e) {
		Logger.debugThrowable("XMPP", "connectionClosedOnError", e);
		manager.reconnect(JwApplication.getInstance());
	}

	@Override
	public final void reconnectingIn(int delayTime) {
		// Smack's own reconnection progress is logged but not acted on here.
		Logger.debugWithTag("XMPP", "reconnectingIn:" + delayTime);
	}

	@Override
	public final void reconnectionFailed(Exception e) {
		Logger.debugThrowable("XMPP", "reconnectionFailed", e);
	}

	@Override
	public final void reconnectionSuccessful() {
		Logger.debugWithTag("XMPP", "reconnectionSuccessful");
	}

}
