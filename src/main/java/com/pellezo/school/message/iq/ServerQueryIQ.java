/*
 * IQ whose child element is a query in namespace urn:xmpp:cxfr carrying one server value;
 * ServerQueryIQProvider builds it from incoming XML.
 */
package com.pellezo.school.message.iq;

import org.jivesoftware.smack.packet.IQ;

public final class ServerQueryIQ extends IQ {
  /**
   * Set through setServer or by the provider from the server element.
   */
  private String server;

  @Override
  public final String getChildElementXML() {
    StringBuffer builder = new StringBuffer();
    builder.append("<query").append(" xmlns=\"").append("urn:xmpp:cxfr")
        .append("\">");
    builder.append("<server>").append(server).append("</server>");
    builder.append("</query").append(">");
    return builder.toString();
  }

  public final String getServer() {
    return server;
  }

  public final void setServer(String server) {
    this.server = server;
  }
}
