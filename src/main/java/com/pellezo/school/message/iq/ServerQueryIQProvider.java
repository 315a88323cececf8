/*
 * Parses a urn:xmpp:cxfr query reply into a ServerQueryIQ, reading the text of each server element
 * until the closing query tag.
 */
package com.pellezo.school.message.iq;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ServerQueryIQProvider implements IQProvider {
  @Override
  public final IQ parseIQ(XmlPullParser parser) throws IOException,
      XmlPullParserException {
    ServerQueryIQ serverQueryIQ = new ServerQueryIQ();
    while (true) {
      int tokenType = parser.next();
      // In XmlPullParser, token 2 is START_TAG and 3 is END_TAG; a later server element overwrites
      // an earlier one.
      if (tokenType == 2) {
        String name = parser.getName();
        if ("server".equals(name)) {
          serverQueryIQ.setServer(parser.nextText());
        }
      } else if (tokenType == 3
          && "query".equals(parser.getName())) {
        return serverQueryIQ;
      }
    }
  }
}
