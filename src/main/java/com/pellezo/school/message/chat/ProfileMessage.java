package com.pellezo.school.message.chat;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Message that carries the sender's avatar URL and name as attributes of the body element.
 */
public final class ProfileMessage extends Message {
  @Override
  public final String toXML() {
    String xml = super.toXML();
    // Only a body tag that already has an attribute matches "<body "; a bare "<body>" is left as
    // it is and gets no profile attributes.
    int baseInsertIndex = xml.indexOf("<body ");
    if (baseInsertIndex != -1) {
      StringBuffer sb = new StringBuffer(xml);
      // insert right after "<body "
      int insertIndex = baseInsertIndex + 6;
      String avatarToAdd = "headUrl=\"" + StringUtils.escapeForXML(getAvatar()) + "\" ";
      sb.insert(insertIndex, avatarToAdd);
      // Moves past the inserted text so the name attribute goes after headUrl.
      insertIndex += avatarToAdd.length();
      String nameToAdd = "name=\"" + StringUtils.escapeForXML(getName()) + "\" ";
      sb.insert(insertIndex, nameToAdd);
      xml = sb.toString();
    }
    return xml;
  }
}
