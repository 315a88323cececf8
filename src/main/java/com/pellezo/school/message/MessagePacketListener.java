/*
 * Forwards each incoming Message packet to the MessageManager singleton after logging its XML.
 * Packets of any other type are ignored.
 */
package com.pellezo.school.message;

import com.pellezo.school.util.Logger;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

final class MessagePacketListener implements PacketListener {
	
	final ConnectionManager manager;
	
	MessagePacketListener(ConnectionManager manager) {
		this.manager = manager;
	}

	@Override
	public final void processPacket(Packet packet) {
		if(packet instanceof Message) {
			Message message = (Message) packet;
			Logger.debugWithTag("XMPP", "receive message:" + message.toXML());
			MessageManager.getInstance().handleIncomingMessage(message);
		}
	}

}
