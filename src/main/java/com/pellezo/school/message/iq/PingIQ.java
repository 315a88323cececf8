package com.pellezo.school.message.iq;

import org.jivesoftware.smack.packet.IQ;

public final class PingIQ extends IQ {
  public static String PING_ELEMENT = "ping";
  public static String PING_NAMESPACE = "urn:xmpp:ping";

  @Override
  public final String getChildElementXML() {
    // Empty child element, so this method adds no ping element.
    return "";
  }

  public PingIQ() {
    setTo("xmpp.chatservice.example");
  }

  public PingIQ(String packetId) {
    this();
    setPacketID(packetId);
  }
}
