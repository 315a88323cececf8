/*
 * Converts chat messages between three forms: Smack XMPP Message packets, the app's ChatMessage
 * entity, and server history items whose body is an XML string. buildChatMessage is the core of
 * the inbound path, and both toChatMessage (live packets) and parseResponse (history items) feed
 * into it. It works out a MessageType from the packet type, the body type and, for some notices,
 * the action attribute. toMessage runs the other way and turns a ChatMessage back into an outgoing
 * ProfileMessage packet. Two lazily built lookup tables turn enum ordinals into switch case
 * numbers, and one static pull parser is shared by every parseResponse call.
 */
package com.pellezo.school.message.util;

import android.text.TextUtils;

import com.pellezo.school.message.ConnectionManager;
import com.pellezo.school.message.chat.ProfileMessage;
import com.pellezo.school.message.chat.SendMessageTask;
import com.pellezo.school.message.type.MessageType;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_STATUS;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_TYPE;
import com.pellezo.school.model.entity.GroupUser;
import com.pellezo.school.model.response.BaseItem;
import com.pellezo.school.model.response.FilterItem;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.StringFormatUtil;

import java.io.StringReader;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Message.Type;
import org.jivesoftware.smack.util.Base64;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class MessageConverter {
    /**
     * Cache for getMediaTypeMap, indexed by MessageType ordinal; stays null until the first
     * toMessage call builds it.
     */
    private static int[] mediaTypeMap;
    /**
     * Cache for getMessageTypeMap, indexed by Smack Message.Type ordinal; built on the first
     * buildChatMessage call.
     */
    private static int[] messageTypeMap;
    /**
     * Shared by every parseResponse call, and setInput restarts it for each new document; it is
     * null if the factory could not create it.
     */
    public static XmlPullParser parser;

    static {
        // The parser is namespace-aware, so readLang can find xml:lang by its prefix as well as by
        // its full name.
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            parser = factory.newPullParser();
        } catch (XmlPullParserException e) {
            // On failure the exception is only printed and parser stays null, so parseResponse
            // skips XML parsing and builds the message from sequence and timestamp alone.
            e.printStackTrace();
        }
    }

    // Lazily built lookup from MessageType ordinal to switch case number
    private static int[] getMediaTypeMap() {
        // The table is built in a local array and published to the field only once it is complete.
        int[] iArr = mediaTypeMap;
        if (iArr == null) {
            // Java fills a new int array with zeros, so any MessageType not listed below maps to
            // 0, and 0 falls to the default branch of the switch in toMessage.
            iArr = new int[MessageType.values().length];
            try {
                // Each entry has its own NoSuchFieldError handler, so if an enum constant is
                // missing at runtime only that entry is skipped and the rest of the table is still
                // filled.
                iArr[MessageType.APPLY_FRIENDS.ordinal()] = 37;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.ARTICAL.ordinal()] = 7;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.AT_MENTION.ordinal()] = 21;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.AUDIO.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.CHANGE_CONTENT.ordinal()] = 35;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.CHANGE_FOLLOW.ordinal()] = 20;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.CHANGE_PROFILE.ordinal()] = 11;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.CHANGE_RESOURCE.ordinal()] = 19;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.COMMENT.ordinal()] = 13;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.COMMENT_NOTIFY.ordinal()] = 27;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.COMMENT_READ.ordinal()] = 28;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.CONNECTION.ordinal()] = 16;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.FEE_CHARGE_SUCCESS.ordinal()] = 22;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.FEE_DEDUCT_SUCCESS.ordinal()] = 23;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.FEE_INSUFFICIENT.ordinal()] = 24;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.FOLLOW.ordinal()] = 12;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.FRIEND_AGREE.ordinal()] = 38;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.GROUP_CHAT_NOTIFY.ordinal()] = 18;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.IMAGE.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }
            try {
                // INVALID maps to 1, but toMessage has no case 1, so an INVALID message is sent
                // with an empty body type.
                iArr[MessageType.INVALID.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.LIKE.ordinal()] = 39;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.LOCATION.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.MEMBER_EXPIRE.ordinal()] = 29;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.MESSAGE_NOTIFY.ordinal()] = 8;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.MOBILE_SYTZ.ordinal()] = 33;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.NEWS.ordinal()] = 15;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.NEWS_PUSH.ordinal()] = 32;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.NOTIFY.ordinal()] = 10;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.PROFILE_NOTIFY.ordinal()] = 34;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.PUSH.ordinal()] = 9;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.RECOG_FAIL.ordinal()] = 26;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.RECOG_SUCCESS.ordinal()] = 25;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.RECOMMEND.ordinal()] = 17;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.RENZHENG_OK.ordinal()] = 31;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.REPOST.ordinal()] = 14;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.SHIPIN_NOTIFY.ordinal()] = 36;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.SYSTEM.ordinal()] = 40;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.TEXT.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.VIDEO.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }
            try {
                iArr[MessageType.WELCOME.ordinal()] = 30;
            } catch (NoSuchFieldError e) {
            }
            // Later calls return the cached array without building it again.
            mediaTypeMap = iArr;
        }
        return iArr;
    }

    // Lazily built lookup from Message.Type ordinal to switch case number
    private static int[] getMessageTypeMap() {
        int[] iArr = messageTypeMap;
        if (iArr == null) {
            // As with the media table, any Message.Type not set below keeps the value 0 and
            // matches no case in buildChatMessage.
            iArr = new int[Type.values().length];

            // The numbers are normal=1, chat=2, groupchat=3, headline=4, error=5, received=6;
            // buildChatMessage has branches only for 1, 2 and 4.
            try {
                iArr[Type.chat.ordinal()] = 2;
            } catch (NoSuchFieldError e) {
            }

            try {
                iArr[Type.error.ordinal()] = 5;
            } catch (NoSuchFieldError e) {
            }

            try {
                iArr[Type.groupchat.ordinal()] = 3;
            } catch (NoSuchFieldError e) {
            }

            try {
                iArr[Type.headline.ordinal()] = 4;
            } catch (NoSuchFieldError e) {
            }

            try {
                iArr[Type.normal.ordinal()] = 1;
            } catch (NoSuchFieldError e) {
            }

            try {
                iArr[Type.received.ordinal()] = 6;
            } catch (NoSuchFieldError e) {
            }

            messageTypeMap = iArr;
        }

        return iArr;
    }

    /**
     * Fills a new ChatMessage from a parsed packet. The media type comes from a switch on the
     * packet type and is then overridden by a second check on the body type alone; the sender name
     * is Base64-decoded; timestamp and sequence are parsed only when they are plain digits.
     * groupUser must not be null, because its target and group ids are read at once.
     */
    private static ChatMessage buildChatMessage(Message message, boolean received, String userid, GroupUser groupUser) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setUserid(userid);
        chatMessage.setTargetid(groupUser.getTargetid());
        chatMessage.setGroupid(groupUser.getGroupid());
        chatMessage.setType(received ? MESSAGE_TYPE.RECEIVE : MESSAGE_TYPE.SEND);
        String body = message.getBody();
        String action;
        // Stays INVALID unless one of the branches below recognises the packet, and an INVALID
        // result makes the stored content the whole packet XML rather than its body.
        MessageType mediaType = MessageType.INVALID;
        String bodyType = message.getBodyType();
        // The switch goes through messageTypeMap, so a packet type whose slot holds 0 (never set)
        // skips every case.
        switch (getMessageTypeMap()[message.getType().ordinal()]) {
            // Normal packets carry notices: the body type picks the family, and for sxnotify, push
            // and changeContent the action attribute picks the exact type.
            case 1:
                if ("notify".equals(bodyType)) {
                    mediaType = MessageType.MESSAGE_NOTIFY;
                    break;
                }
                if ("changeFollow".equals(bodyType)) {
                    mediaType = MessageType.CHANGE_FOLLOW;
                    break;
                }

                // The negated tests mean the else branches hold the matches: changeProfile leads
                // to CHANGE_PROFILE below, and profileMsg leads to PROFILE_NOTIFY.
                if (!"changeProfile".equals(bodyType)) {
                    if ("sxnotify".equals(bodyType)) {
                        // For sxnotify the action chooses the type; for example action "yebz"
                        // gives FEE_INSUFFICIENT, and an action not in this chain leaves the type
                        // INVALID.
                        action = message.getAction();
                        // The negated test again: action "czok" lands in the else branch further
                        // down and gives FEE_CHARGE_SUCCESS.
                        if (!"czok".equals(action)) {
                            if ("kftz".equals(action)) {
                                mediaType = MessageType.FEE_DEDUCT_SUCCESS;
                                break;
                            }

                            if ("yebz".equals(action)) {
                                mediaType = MessageType.FEE_INSUFFICIENT;
                                break;
                            }

                            if ("sbfail".equals(action)) {
                                mediaType = MessageType.RECOG_FAIL;
                                break;
                            }

                            if ("sbok".equals(action)) {
                                mediaType = MessageType.RECOG_SUCCESS;
                            } else if ("lytz".equals(action)) {
                                mediaType = MessageType.COMMENT_NOTIFY;
                            } else if ("lyydtz".equals(action)) {
                                mediaType = MessageType.COMMENT_READ;
                            } else if ("hygq".equals(action)) {
                                mediaType = MessageType.MEMBER_EXPIRE;
                            } else if ("welcome".equals(action)) {
                                mediaType = MessageType.WELCOME;
                            } else if ("rzok".equals(action)) {
                                mediaType = MessageType.RENZHENG_OK;
                            } else if ("msytz".equals(action)) {
                                mediaType = MessageType.MOBILE_SYTZ;
                            }
                        } else {
                            mediaType = MessageType.FEE_CHARGE_SUCCESS;
                        }

                    } else if ("push".equals(bodyType)) {
                        // A push notice gets a type only when its action is "focus", and this is
                        // the only path that sets NEWS_PUSH; any other push action stays INVALID.
                        if ("focus".equals(message.getAction())) {
                            mediaType = MessageType.NEWS_PUSH;
                        }

                    } else if (!"profileMsg".equals(bodyType)) {
                        if ("changeContent".equals(bodyType)) {
                            // changeContent is recognised only when its action is "invite".
                            if ("invite".equals(message.getAction())) {
                                mediaType = MessageType.CHANGE_CONTENT;
                            }
                        } else if ("spnotify".equals(bodyType)) {
                            mediaType = MessageType.SHIPIN_NOTIFY;
                        }
                    } else {
                        mediaType = MessageType.PROFILE_NOTIFY;
                    }
                } else {
                    mediaType = MessageType.CHANGE_PROFILE;
                }
                break;
            // Headline packets have one known body type; anything else stays INVALID.
            case 4:
                if ("changeResource".equals(bodyType)) {
                    mediaType = MessageType.CHANGE_RESOURCE;
                }
                break;
            // For chat packets, sayhi and vip are both shown as plain TEXT.
            case 2:
                if ("text".equals(bodyType)) {
                    mediaType = MessageType.TEXT;
                } else if ("audio".equals(bodyType)) {
                    mediaType = MessageType.AUDIO;
                } else if ("image".equals(bodyType)) {
                    mediaType = MessageType.IMAGE;
                } else if ("pos".equals(bodyType)) {
                    mediaType = MessageType.LOCATION;
                } else if ("titleText".equals(bodyType)) {
                    mediaType = MessageType.ARTICAL;
                }else if ("sayhi".equals(bodyType)) {
                    mediaType = MessageType.TEXT;
                } else if ("vip".equals(bodyType)) {
                    mediaType = MessageType.TEXT;
                }
                break;
        }
        // This second check runs for every packet type and overrides the switch result. For
        // example a groupchat packet with body type "image" matches no case above but becomes
        // IMAGE here. It is the only place group chat messages get a media type.
        if (!TextUtils.isEmpty(bodyType)) {
            if ("text".equals(bodyType)) {
                mediaType = MessageType.TEXT;
            } else
                if ("audio".equals(bodyType)) {
                mediaType = MessageType.AUDIO;
            } else if ("image".equals(bodyType)) {
                mediaType = MessageType.IMAGE;
            } else if ("pos".equals(bodyType)) {
                mediaType = MessageType.LOCATION;
            } else if ("titleText".equals(bodyType)) {
                mediaType = MessageType.ARTICAL;
            }else if ("sayhi".equals(bodyType)) {
                mediaType = MessageType.TEXT;
            } else if ("vip".equals(bodyType)) {
                mediaType = MessageType.TEXT;
            }
        }

        // Flags the message as a VIP status change; this depends only on the body type, even
        // though the media type shown is TEXT.
        if("vip".equals(message.getBodyType())){
            chatMessage.setVipStatusChangeMessage(true);
        }

        chatMessage.setOs(message.getOs());
        chatMessage.setVersion(message.getVersion());
        chatMessage.setMediatype(mediaType);
        // Unrecognised packets keep their full XML as content, so the raw data is stored rather
        // than lost.
        if (mediaType == MessageType.INVALID) {
            body = message.toXML();
        }
        chatMessage.setContent(body);
        // The id is set to -1 here instead of being left at the entity's default.
        chatMessage.setId(-1L);
        long timestamp = 0;
        // A timestamp is parsed only when it is non-empty and made only of digits; "12345" gives
        // 12345, while "12a", "-5" or null give 0.
        if (!(TextUtils.isEmpty(message.getTimestamp()) || !TextUtils.isDigitsOnly(message.getTimestamp()))) {
            timestamp = Long.parseLong(message.getTimestamp());
        }
        chatMessage.setTimestamp(timestamp);
        int sequence = 0;
        // Same rule as the timestamp, but parsed as an int; anything not made only of digits gives
        // 0.
        if (!(TextUtils.isEmpty(message.getSequence()) || !TextUtils.isDigitsOnly(message.getSequence()))) {
            sequence = Integer.parseInt(message.getSequence());
        }
        chatMessage.setSequence(sequence);
        chatMessage.setAudioTime(message.getDuration());
        // Inbound messages start with status INVALID; parseResponse then replaces it with READ or
        // UNREAD.
        chatMessage.setStatus(MESSAGE_STATUS.INVALID);
        // The local variable action is reused here to hold the sender name from the packet.
        action = message.getName();
        try {
            if (!TextUtils.isEmpty(action)) {
                // The name arrives Base64-encoded and is decoded into a String using the platform
                // default charset. If decoding throws, the exception is printed and the name is
                // kept in its encoded form.
                action = new String(Base64.decode(action));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        chatMessage.setName(action);
        chatMessage.setAvatar(message.getAvatar());
        // Records when this device built the message, which is separate from the sender's
        // timestamp.
        chatMessage.setLocalTime(System.currentTimeMillis());

        chatMessage.setIsVip(message.isVip() ? 1 : 0);

        // The feed id is copied only for NEWS_PUSH, the type set when a normal packet has body
        // type push and action focus.
        if (mediaType == MessageType.NEWS_PUSH) {
            chatMessage.setFeedId(message.getFeedId());
        }

        return chatMessage;
    }

    /**
     * Returns null for a null message. Otherwise it reads the conversation peer from the sender
     * JID for received packets and from the recipient JID for sent ones.
     */
    public static ChatMessage toChatMessage(Message message, boolean received, String userid) {
        GroupUser groupUser;
        ChatMessage chatMessage = null;
        if (message != null) {
            if (received) {
                groupUser = ConnectionManager.parseJid(message.getFrom());
            } else {
                groupUser = ConnectionManager.parseJid(message.getTo());
            }
            chatMessage = buildChatMessage(message, received, userid, groupUser);
        }
        return chatMessage;
    }

    /**
     * Builds an outgoing ProfileMessage from a stored ChatMessage. A non-empty group id makes it a
     * groupchat packet addressed to the group JID; otherwise the peer's user JID is used. A type
     * other than RECEIVE or SEND makes it throw.
     */
    public static Message toMessage(ChatMessage chatMessage) {
        boolean isGroup = false;
        if (!TextUtils.isEmpty(chatMessage.getGroupid())) {
            isGroup = true;
        }
        Message profileMessage = new ProfileMessage();
        // For a received message the local user is the recipient and the peer or group is the
        // sender, which is the reverse of the SEND branch.
        if (chatMessage.getType() == MESSAGE_TYPE.RECEIVE) {
            profileMessage.setTo(ConnectionManager.toUserJid(chatMessage.getUserid()));
            profileMessage.setFrom(isGroup ? ConnectionManager.toGroupJid(chatMessage.getGroupid()) : ConnectionManager.toUserJid(chatMessage.getTargetid()));
            profileMessage.setName(chatMessage.getNameByBase64());
            profileMessage.setAvatar(chatMessage.getAvatar());
        } else if (chatMessage.getType() == MESSAGE_TYPE.SEND) {
            profileMessage.setTo(isGroup ? ConnectionManager.toGroupJid(chatMessage.getGroupid()) : ConnectionManager.toUserJid(chatMessage.getTargetid()));
            profileMessage.setFrom(ConnectionManager.toUserJid(chatMessage.getUserid()));
        } else {
            // Any MESSAGE_TYPE other than RECEIVE and SEND stops the conversion here, before a
            // body is set.
            throw new RuntimeException("ChatMessage error message type");
        }
        String content = chatMessage.getContent();
        String bodyType = "";
        // Reverses the body-type mapping for just five types: TEXT, AUDIO, IMAGE, LOCATION and
        // ARTICAL. Since sayhi and vip were stored as TEXT, they are sent back as "text".
        switch (getMediaTypeMap()[chatMessage.getMediatype().ordinal()]) {
            case 4:
                bodyType = "audio";
                break;
            case 2:
                bodyType = "text";
                break;
            case 3:
                bodyType = "image";
                break;
            case 6:
                bodyType = "pos";
                break;
            case 7:
                bodyType = "titleText";
                break;
            // Every other media type, including INVALID and all the notice types, gets an empty
            // body type.
            default:
                break;
        }
        profileMessage.setBody(content, bodyType);
        // Sequence and timestamp are sent as decimal strings, the same form buildChatMessage
        // accepts when it reads them back.
        profileMessage.setSequence("" + chatMessage.getSequence());
        profileMessage.setTimestamp("" + chatMessage.getTimestamp());
        profileMessage.setDuration(chatMessage.getAudioTime());
        profileMessage.setType(isGroup ? Type.groupchat : Type.chat);
        // The packet id is built from the ChatMessage's local id through SendMessageTask.buildKey.
        profileMessage.setPacketID(SendMessageTask.buildKey(chatMessage.getId()));
        // Avatar and name are set here for both directions, so the SEND branch also carries them;
        // the name is read in its Base64 form.
        profileMessage.setAvatar(chatMessage.getAvatar());
        profileMessage.setName(chatMessage.getNameByBase64());
        return profileMessage;
    }

    /**
     * Rebuilds a received ChatMessage from a server history item. It parses the XML body with the
     * shared parser into a Smack Message, then runs it through buildChatMessage and sets READ or
     * UNREAD from the item's read status.
     */
    public static ChatMessage parseResponse(BaseItem baseItem, String userid) {
        String attributeValue;
        Message message = new Message();
        message.setSequence(baseItem.getSequence());
        message.setTimestamp(baseItem.getTimestamp());
        String xml = baseItem.getBody();
        try {
            if (parser != null) {
                // Each call restarts the shared parser on the new body.
                parser.setInput(new StringReader(xml));
                String lang = null;
                // These are the XmlPullParser event constants: 1 is END_DOCUMENT, 2 is START_TAG
                // and 3 is END_TAG. The loop walks the whole document and acts only on start tags
                // named body.
                for (int eventType = parser.getEventType(); eventType != 1; eventType = parser.next()) {
                    if (eventType == 2) {
                        if ("body".equals(parser.getName())) {
                            // The language and the attributes must be read while the parser is
                            // still on the body start tag; nextText further down moves it past the
                            // tag.
                            lang = readLang(parser);
                            attributeValue = parser.getAttributeValue("", "type");
                            message.setAction(parser.getAttributeValue("", "action"));
                            message.setOs(parser.getAttributeValue("", "os"));
                            message.setVersion(parser.getAttributeValue("", "version"));
                            message.setName(parser.getAttributeValue("", "name"));
                            message.setAvatar(parser.getAttributeValue("", "headUrl"));
                            message.setSource(parser.getAttributeValue("", "source"));
                            message.setContent(parser.getAttributeValue("", "msg"));
                            // isVip is compared without regard to case, so "TRUE" counts, and a
                            // missing attribute gives false.
                            message.setVip("true".equalsIgnoreCase(parser.getAttributeValue("", "isVip")));
                            message.setFeedId(parser.getAttributeValue("", "feedId"));
                            String duration = parser.getAttributeValue("", "duration");
                            // The duration is set only when it is a non-empty string of digits;
                            // otherwise the Message keeps its default.
                            if (!TextUtils.isEmpty(duration) && TextUtils.isDigitsOnly(duration)) {
                                message.setDuration(Integer.parseInt(duration));
                            }
                            Logger.debug("bodyType:" + attributeValue + ",duration:" + duration);
                            // nextText reads the element's text and leaves the parser on its end
                            // tag. If there are several body elements, each adds a body, and the
                            // action, name and other attributes end up holding the values from the
                            // last one.
                            message.addBody(lang, parser.nextText(), attributeValue);
                        }
                    } else if (eventType == 3) {
                        Logger.debug("End tag " + parser.getName());
                    }
                }
            }
        } catch (Exception e) {
            // A parse error is logged but not rethrown, so the ChatMessage is still built from
            // whatever fields were set before the failure.
            Logger.debugThrowable("ChatMessage", "XmlPullParser", e);
        }
        // History items are always treated as received, so the target id names the peer directly
        // and no JID is parsed.
        GroupUser groupUser = new GroupUser();
        groupUser.setTargetid(baseItem.getTargetid());
        // Only a FilterItem supplies a group id; for any other BaseItem the group id is left
        // unset, which gives a one-to-one message.
        if (baseItem instanceof FilterItem) {
            groupUser.setGroupid(baseItem.getGroupid());
        }
        ChatMessage buildChatMessage = buildChatMessage(message, true, userid, groupUser);
        if (buildChatMessage != null) {
            if("vip".equals(message.getBodyType())){
                buildChatMessage.setVipStatusChangeMessage(true);
            }
            // A read status of exactly "1" marks the message READ; anything else, including null,
            // marks it UNREAD.
            attributeValue = baseItem.getReadStatus();
            if ("1".equals(attributeValue)) {
                buildChatMessage.setStatus(MESSAGE_STATUS.READ);
            } else {
                buildChatMessage.setStatus(MESSAGE_STATUS.UNREAD);
            }
        }
        return buildChatMessage;
    }

    // Returns the value of the xml:lang attribute of the current tag, or null
    private static String readLang(XmlPullParser xmlPullParser) {
        String str;
        int i = 0;
        // Returns the first matching attribute in document order, or null if the tag has none.
        while (i < xmlPullParser.getAttributeCount()) {
            str = xmlPullParser.getAttributeName(i);
            // Two forms are accepted: a parser that reports the full name "xml:lang", and a
            // namespace-aware parser that reports the local name "lang" with the prefix "xml".
            if ("xml:lang".equals(str) || ("lang".equals(str) && "xml".equals(xmlPullParser.getAttributePrefix(i)))) {
                str = xmlPullParser.getAttributeValue(i);
                return str;
            } else {
                i++;
            }
        }
        str = null;
        return str;
    }

    /**
     * Builds a cache key from the fixed prefix "need_fee", the feed id and the subtitle. If concat
     * joins the pieces in order, feedId "42" and subTitle "a" give "need_fee_42_a", and a null
     * subTitle becomes "_null" through Java string concatenation.
     */
    public static String buildNeedFeeKey(String feedId, String subTitle) {
        return StringFormatUtil.concat(new String[]{"need_fee", "_", feedId, "_"+subTitle});
    }
}
