/*
 * Handles incoming IQ packets for a ConnectionManager. A ServerQueryIQ names a new server, which
 * is stored in the shared static redirectServer and shown in a toast before the connection is
 * dropped and rebuilt. A result IQ whose id starts with ping_ is passed to HeartbeatManager as a
 * heartbeat reply. Any other IQ is only logged.
 */
package com.pellezo.school.message;

import android.text.TextUtils;

import com.pellezo.school.JwApplication;
import com.pellezo.school.message.iq.ServerQueryIQ;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

final class IqPacketListener implements PacketListener {
	
	final ConnectionManager manager;
	
	IqPacketListener(ConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void processPacket(Packet packet) {
		// The cast assumes that only IQ packets reach this listener; any other packet type would
		// throw ClassCastException.
		IQ iq = (IQ) packet;
		Logger.debugWithTag("XMPP", "receive iq:" + iq.getChildElementXML());
		if(iq instanceof ServerQueryIQ) {
			ConnectionManager.redirectServer = ((ServerQueryIQ)iq).getServer();
			Logger.debugWithTag("XMPP", "redirect to server:" + ConnectionManager.redirectServer);
			ToastUtil.showToast(JwApplication.getInstance(), "redirect iq received:" + ConnectionManager.redirectServer);
			manager.disconnect();
			manager.reconnect(JwApplication.getInstance());
		} else if(iq.getType() == IQ.Type.RESULT && !TextUtils.isEmpty(iq.getPacketID()) && iq.getPacketID().startsWith("ping_")) {
			HeartbeatManager.getInstance().onPingResponse(packet.getPacketID());
		}
	}

}
