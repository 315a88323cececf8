// Stand-in for smack 3.2.1's Message as the app's patched smack has it: the stock stanza (type,
// subjects and bodies by language, thread, error, extensions, the same toXML) plus what the chat
// protocol adds: the type "received" (the server's receipt for a sent message), sequence, timestamp
// and ack on <message>, and on the body a type and the attributes action, os, version, source,
// msg, isVip, feedId and duration (headUrl and name are put in by the app's ProfileMessage).
// The stand-in PacketParserUtils beside it reads them back from incoming packets.
package org.jivesoftware.smack.packet;

import org.jivesoftware.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Message extends Packet {

	private Type type = Type.normal;
	private String thread;
	private String language;
	private final List<Subject> subjects = new ArrayList<Subject>();
	private final List<Body> bodies = new ArrayList<Body>();
	private String action, os, version, name, avatar, source, content, feedId, sequence, timestamp, ack;
	private boolean vip;
	private int duration;

	public Message() {
	}

	public Message(String to) {
		setTo(to);
	}

	public Message(String to, Type type) {
		setTo(to);
		this.type = type;
	}

	public Type getType() { return type; }
	public void setType(Type type) { this.type = type; }
	public String getThread() { return thread; }
	public void setThread(String thread) { this.thread = thread; }
	public String getLanguage() { return language; }
	public void setLanguage(String language) { this.language = language; }

	private String determineLanguage(String lang) {
		lang = "".equals(lang) ? null : lang;
		if (lang != null) {
			return lang;
		}
		return language != null ? language : getDefaultLanguage();
	}

	public String getSubject() {
		return getSubject(null);
	}

	public String getSubject(String lang) {
		lang = determineLanguage(lang);
		for (Subject s : subjects) {
			if (lang.equals(s.language)) {
				return s.subject;
			}
		}
		return null;
	}

	public void setSubject(String subject) {
		addSubject(null, subject);
	}

	public Subject addSubject(String lang, String subject) {
		Subject s = new Subject(determineLanguage(lang), subject);
		subjects.remove(s);
		subjects.add(s);
		return s;
	}

	private Body body(String lang) {
		lang = determineLanguage(lang);
		for (Body b : bodies) {
			if (lang.equals(b.language)) {
				return b;
			}
		}
		return null;
	}

	public String getBody() {
		return getBody(null);
	}

	public String getBody(String lang) {
		Body b = body(lang);
		return b == null ? null : b.message;
	}

	/** The type of the body in the message's language: text, audio, image, notify, ... */
	public String getBodyType() {
		Body b = body(null);
		return b == null ? null : b.type;
	}

	public void setBody(String body) {
		setBody(body, null);
	}

	public void setBody(String body, String bodyType) {
		bodies.remove(body(null));
		if (body != null) {
			addBody(null, body, bodyType);
		}
	}

	public Body addBody(String lang, String body) {
		return addBody(lang, body, null);
	}

	public Body addBody(String lang, String body, String bodyType) {
		Body b = new Body(determineLanguage(lang), body, bodyType);
		bodies.remove(b);
		bodies.add(b);
		return b;
	}

	public String getAction() { return action; }
	public void setAction(String action) { this.action = action; }
	public String getOs() { return os; }
	public void setOs(String os) { this.os = os; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getSource() { return source; }
	public void setSource(String source) { this.source = source; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getFeedId() { return feedId; }
	public void setFeedId(String feedId) { this.feedId = feedId; }
	public boolean isVip() { return vip; }
	public void setVip(boolean vip) { this.vip = vip; }
	public int getDuration() { return duration; }
	public void setDuration(int duration) { this.duration = duration; }
	public String getSequence() { return sequence; }
	public void setSequence(String sequence) { this.sequence = sequence; }
	public String getTimestamp() { return timestamp; }
	public void setTimestamp(String timestamp) { this.timestamp = timestamp; }
	public String getAck() { return ack; }
	public void setAck(String ack) { this.ack = ack; }

	private static void attr(StringBuilder buf, String name, String value) {
		if (value != null) {
			buf.append(' ').append(name).append("=\"").append(StringUtils.escapeForXML(value)).append('"');
		}
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder("<message");
		attr(buf, "xmlns", getXmlns());
		attr(buf, "xml:lang", language);
		attr(buf, "id", getPacketID());
		attr(buf, "to", getTo());
		attr(buf, "from", getFrom());
		attr(buf, "type", type == Type.normal ? null : type.toString());
		attr(buf, "sequence", sequence);
		attr(buf, "timestamp", timestamp);
		attr(buf, "ack", ack);
		buf.append('>');
		String lang = determineLanguage(null);
		// Subjects and bodies are written in the order they were added, and the one in the
		// message's language gets no xml:lang. Stock smack 3.2.1 writes the default-language one
		// first, then the others from an unordered set.
		for (Subject s : subjects) {
			buf.append("<subject");
			attr(buf, "xml:lang", lang.equals(s.language) ? null : s.language);
			buf.append('>').append(StringUtils.escapeForXML(s.subject)).append("</subject>");
		}
		for (Body b : bodies) {
			buf.append("<body");
			if (lang.equals(b.language)) {
				attr(buf, "type", b.type);
				attr(buf, "action", action);
				attr(buf, "os", os);
				attr(buf, "version", version);
				attr(buf, "source", source);
				attr(buf, "msg", content);
				attr(buf, "isVip", vip ? "true" : null);
				attr(buf, "feedId", feedId);
				attr(buf, "duration", duration > 0 ? String.valueOf(duration) : null);
			} else {
				attr(buf, "xml:lang", b.language);
			}
			buf.append('>').append(StringUtils.escapeForXML(b.message)).append("</body>");
		}
		if (thread != null) {
			buf.append("<thread>").append(StringUtils.escapeForXML(thread)).append("</thread>");
		}
		if (type == Type.error && getError() != null) {
			buf.append(getError().toXML());
		}
		buf.append(getExtensionsXML());
		return buf.append("</message>").toString();
	}

	public static class Subject {
		private final String language;
		private final String subject;

		Subject(String language, String subject) {
			this.language = language;
			this.subject = subject;
		}

		public String getLanguage() { return language; }
		public String getSubject() { return subject; }

		@Override
		public boolean equals(Object o) {
			return o instanceof Subject && language.equals(((Subject) o).language);
		}

		@Override
		public int hashCode() {
			return language.hashCode();
		}
	}

	public static class Body {
		private final String language;
		private final String message;
		private final String type;

		Body(String language, String message, String type) {
			this.language = language;
			this.message = message;
			this.type = type;
		}

		public String getLanguage() { return language; }
		public String getMessage() { return message; }
		public String getType() { return type; }

		@Override
		public boolean equals(Object o) {
			// Bodies are equal by language alone, so addBody drops any earlier body in the same
			// language. In stock smack 3.2.1, equality also compares the text, so a second text in
			// one language is kept beside the first. Subject equality differs from stock in the
			// same way.
			return o instanceof Body && language.equals(((Body) o).language);
		}

		@Override
		public int hashCode() {
			return language.hashCode();
		}
	}

	public enum Type {
		normal, chat, groupchat, headline, error,
		/** the server's receipt for a sent message; its id is the sent packet's */
		received;

		public static Type fromString(String name) {
			try {
				return Type.valueOf(name);
			} catch (Exception e) {
				return normal;
			}
		}
	}
}
