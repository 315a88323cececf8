// Stand-in for smack 3.2.1's PacketParserUtils as the app's patched smack has it: parseMessage also
// reads the chat attributes of the patched Message (sequence, timestamp, ack on <message>; type,
// action, os, version, name, headUrl, source, msg, isVip, feedId, duration on <body>). The other
// parsers are the ones smack's PacketReader calls: presence, IQ (resource binding, the IQ providers
// the app registers, feature-not-implemented for unknown requests), stream features and errors.
package org.jivesoftware.smack.util;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.packet.Bind;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.sasl.SASLMechanism;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Turns XMPP stanzas from a pull parser into Smack packets: each parse method starts on an
 * element's start tag, reads its attributes, then walks the children until the end tag at the
 * starting depth. Children it does not know go to a registered provider or become a
 * DefaultPacketExtension. An unhandled IQ get or set is answered with a feature-not-implemented
 * error, and null is returned.
 */
public class PacketParserUtils {

	/** True at the end tag of the element that was open at the given depth. */
	private static boolean end(XmlPullParser parser, int event, int depth) {
		return event == XmlPullParser.END_TAG && parser.getDepth() == depth;
	}

	private static String attr(XmlPullParser parser, String name) {
		return parser.getAttributeValue("", name);
	}

	private static void setHeader(Packet packet, XmlPullParser parser) {
		String id = attr(parser, "id");
		packet.setPacketID(id == null ? Packet.ID_NOT_AVAILABLE : id);
		packet.setTo(attr(parser, "to"));
		packet.setFrom(attr(parser, "from"));
	}

	public static Packet parseMessage(XmlPullParser parser) throws Exception {
		Message message = new Message();
		int depth = parser.getDepth();
		setHeader(message, parser);
		message.setType(Message.Type.fromString(attr(parser, "type")));
		message.setSequence(attr(parser, "sequence"));
		message.setTimestamp(attr(parser, "timestamp"));
		message.setAck(attr(parser, "ack"));
		String language = getLanguageAttribute(parser);
		if (language != null && language.trim().length() > 0) {
			message.setLanguage(language);
		}
		for (int event = parser.next(); !end(parser, event, depth); event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			String lang = getLanguageAttribute(parser);
			if ("subject".equals(name)) {
				String subject = parser.nextText();
				if (message.getSubject(lang) == null) {
					message.addSubject(lang, subject);
				}
			} else if ("body".equals(name)) {
				String bodyType = attr(parser, "type");
				message.setAction(attr(parser, "action"));
				message.setOs(attr(parser, "os"));
				message.setVersion(attr(parser, "version"));
				message.setName(attr(parser, "name"));
				message.setAvatar(attr(parser, "headUrl"));
				message.setSource(attr(parser, "source"));
				message.setContent(attr(parser, "msg"));
				message.setVip("true".equalsIgnoreCase(attr(parser, "isVip")));
				message.setFeedId(attr(parser, "feedId"));
				String duration = attr(parser, "duration");
				if (duration != null && duration.matches("\\d+")) {
					message.setDuration(Integer.parseInt(duration));
				}
				String body = parser.nextText();
				if (message.getBody(lang) == null) {
					message.addBody(lang, body, bodyType);
				}
			} else if ("thread".equals(name)) {
				message.setThread(parser.nextText());
			} else if ("error".equals(name)) {
				message.setError(parseError(parser));
			} else {
				// Smack reads a properties child in the Jive properties namespace into the
				// packet's properties, but here it becomes an ordinary extension.
				message.addExtension(parsePacketExtension(name, parser.getNamespace(), parser));
			}
		}
		return message;
	}

	public static Presence parsePresence(XmlPullParser parser) throws Exception {
		Presence.Type type = Presence.Type.available;
		String t = attr(parser, "type");
		if (t != null && t.length() > 0) {
			try {
				type = Presence.Type.valueOf(t);
			} catch (IllegalArgumentException e) {
				// an unknown type counts as available
			}
		}
		Presence presence = new Presence(type);
		int depth = parser.getDepth();
		setHeader(presence, parser);
		String language = getLanguageAttribute(parser);
		if (language != null && language.trim().length() > 0) {
			presence.setLanguage(language);
		}
		for (int event = parser.next(); !end(parser, event, depth); event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			if ("status".equals(name)) {
				presence.setStatus(parser.nextText());
			} else if ("priority".equals(name)) {
				try {
					presence.setPriority(Integer.parseInt(parser.nextText().trim()));
				} catch (IllegalArgumentException e) {
					// not a priority in -128..128: keep the default
				}
			} else if ("show".equals(name)) {
				try {
					presence.setMode(Presence.Mode.valueOf(parser.nextText().trim()));
				} catch (IllegalArgumentException e) {
					// unknown show value
				}
			} else if ("error".equals(name)) {
				presence.setError(parseError(parser));
			} else {
				// As with messages, a Jive properties child stays an extension here, where Smack
				// reads it into the presence's properties.
				presence.addExtension(parsePacketExtension(name, parser.getNamespace(), parser));
			}
		}
		return presence;
	}

	public static IQ parseIQ(XmlPullParser parser, Connection connection) throws Exception {
		int depth = parser.getDepth();
		String id = attr(parser, "id");
		String to = attr(parser, "to");
		String from = attr(parser, "from");
		IQ.Type type = IQ.Type.fromString(attr(parser, "type"));
		IQ iq = null;
		XMPPError error = null;
		for (int event = parser.next(); !end(parser, event, depth); event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			String namespace = parser.getNamespace();
			if ("error".equals(name)) {
				error = parseError(parser);
			} else if ("bind".equals(name) && "urn:ietf:params:xml:ns:xmpp-bind".equals(namespace)) {
				iq = parseBind(parser);
			} else if (iq == null) {
				// Smack itself parses jabber:iq:auth, jabber:iq:roster and jabber:iq:register
				// queries, and it also builds IQs from a provider registered as a bean class. This
				// stub takes only bind and IQProvider instances, so such stanzas end up as EmptyIQ
				// or as a feature-not-implemented reply.
				Object provider = ProviderManager.getInstance().getIQProvider(name, namespace);
				if (provider instanceof IQProvider) {
					iq = ((IQProvider) provider).parseIQ(parser);
				}
			}
		}
		if (iq == null) {
			if (type == IQ.Type.GET || type == IQ.Type.SET) {
				// a request nobody here understands is answered as XMPP asks: feature-not-implemented
				IQ reply = new EmptyIQ();
				reply.setPacketID(id);
				reply.setTo(from);
				reply.setFrom(to);
				reply.setType(IQ.Type.ERROR);
				reply.setError(new XMPPError(XMPPError.Condition.feature_not_implemented));
				connection.sendPacket(reply);
				return null;
			}
			iq = new EmptyIQ();
		}
		iq.setPacketID(id == null ? Packet.ID_NOT_AVAILABLE : id);
		iq.setTo(to);
		iq.setFrom(from);
		iq.setType(type);
		iq.setError(error);
		return iq;
	}

	private static final class EmptyIQ extends IQ {
		@Override
		public String getChildElementXML() {
			return null;
		}
	}

	private static Bind parseBind(XmlPullParser parser) throws Exception {
		Bind bind = new Bind();
		int depth = parser.getDepth();
		for (int event = parser.next(); !end(parser, event, depth); event = parser.next()) {
			if (event == XmlPullParser.START_TAG && "jid".equals(parser.getName())) {
				bind.setJid(parser.nextText());
			} else if (event == XmlPullParser.START_TAG && "resource".equals(parser.getName())) {
				bind.setResource(parser.nextText());
			}
		}
		return bind;
	}

	/** The texts of the children named child, e.g. the mechanisms of a SASL feature. */
	private static Collection<String> parseTexts(XmlPullParser parser, String child) throws Exception {
		List<String> texts = new ArrayList<String>();
		int depth = parser.getDepth();
		for (int event = parser.next(); !end(parser, event, depth); event = parser.next()) {
			if (event == XmlPullParser.START_TAG && child.equals(parser.getName())) {
				texts.add(parser.nextText());
			}
		}
		return texts;
	}

	public static Collection<String> parseMechanisms(XmlPullParser parser) throws Exception {
		return parseTexts(parser, "mechanism");
	}

	public static Collection<String> parseCompressionMethods(XmlPullParser parser) throws Exception {
		return parseTexts(parser, "method");
	}

	/** The name of the first child: the condition of a SASL failure or of a stream error. */
	private static String firstChild(XmlPullParser parser) throws Exception {
		String condition = null;
		int depth = parser.getDepth();
		for (int event = parser.next(); !end(parser, event, depth); event = parser.next()) {
			if (event == XmlPullParser.START_TAG && condition == null) {
				condition = parser.getName();
			}
		}
		return condition;
	}

	public static SASLMechanism.Failure parseSASLFailure(XmlPullParser parser) throws Exception {
		return new SASLMechanism.Failure(firstChild(parser));
	}

	public static StreamError parseStreamError(XmlPullParser parser) throws Exception {
		return new StreamError(firstChild(parser));
	}

	public static XMPPError parseError(XmlPullParser parser) throws Exception {
		int depth = parser.getDepth();
		String code = attr(parser, "code");
		String errorType = attr(parser, "type");
		String condition = null;
		String text = null;
		List<PacketExtension> extensions = new ArrayList<PacketExtension>();
		for (int event = parser.next(); !end(parser, event, depth); event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			String name = parser.getName();
			String namespace = parser.getNamespace();
			if ("text".equals(name)) {
				text = parser.nextText();
			} else if ("urn:ietf:params:xml:ns:xmpp-stanzas".equals(namespace)) {
				condition = name;
			} else {
				extensions.add(parsePacketExtension(name, namespace, parser));
			}
		}
		XMPPError.Type type = null;
		try {
			type = XMPPError.Type.valueOf(errorType.toUpperCase());
		} catch (Exception e) {
			// no or unknown error type
		}
		return new XMPPError(code == null ? -1 : Integer.parseInt(code), type, condition, text, extensions);
	}

	public static PacketExtension parsePacketExtension(String elementName, String namespace, XmlPullParser parser)
			throws Exception {
		Object provider = ProviderManager.getInstance().getExtensionProvider(elementName, namespace);
		// Smack fills a provider registered as a bean class by introspection, but here it is
		// skipped and the element is read as a DefaultPacketExtension.
		if (provider instanceof PacketExtensionProvider) {
			return ((PacketExtensionProvider) provider).parseExtension(parser);
		}
		// no provider: the text of each child element, by name
		DefaultPacketExtension extension = new DefaultPacketExtension(elementName, namespace);
		int depth = parser.getDepth();
		for (int event = parser.next(); !end(parser, event, depth); event = parser.next()) {
			if (event == XmlPullParser.START_TAG && parser.getDepth() == depth + 1) {
				String name = parser.getName();
				if (parser.isEmptyElementTag()) {
					extension.setValue(name, "");
				} else if (parser.next() == XmlPullParser.TEXT) {
					extension.setValue(name, parser.getText());
				}
			}
		}
		return extension;
	}

	private static String getLanguageAttribute(XmlPullParser parser) {
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			String name = parser.getAttributeName(i);
			if ("xml:lang".equals(name) || ("lang".equals(name) && "xml".equals(parser.getAttributePrefix(i)))) {
				return parser.getAttributeValue(i);
			}
		}
		return null;
	}
}
