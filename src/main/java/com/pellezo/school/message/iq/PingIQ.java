/*
 * Builds an XMPP ping IQ addressed to the chat service host, optionally with a packet id chosen by
 * the caller.
 */
package com.pellezo.school.message.iq;

import org.jivesoftware.smack.packet.IQ;

public final class PingIQ extends IQ {
  public static String PING_ELEMENT = "ping";
  public static String PING_NAMESPACE = "urn:xmpp:ping";

  @Override
  public final String getChildElementXML() {
    return "<" + PING_ELEMENT + " xmlns=\"" + PING_NAMESPACE + "\"/>";
  }

  public PingIQ() {
    setTo("xmpp.chatservice.example");
  }

  public PingIQ(String packetId) {
    // Chaining to this() sets the recipient before the id.
    this();
    setPacketID(packetId);
  }
}
