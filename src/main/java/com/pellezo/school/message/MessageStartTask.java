/*
 * Restarts the XMPP session for one account when run. Any current connection is dropped first,
 * then the account is turned into a JID and logged in.
 */
package com.pellezo.school.message;

import com.pellezo.school.util.Logger;

public final class MessageStartTask implements Runnable {
	
	public String account;
	
	public String password;
	
	public MessageStartTask(String account, String password) {
		this.account = account;
		this.password = password;
	}

	@Override
	public final void run() {
		try {
			ConnectionManager.getInstance().disconnect();
			ConnectionManager.getInstance().login(ConnectionManager.buildJid(account), password);
		} catch (Exception e) {
			Logger.debugThrowable("XMPP", "MessageManager start fail", e);
		}
	}

}
