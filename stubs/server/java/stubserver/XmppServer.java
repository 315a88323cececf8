package stubserver;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.mxp1.MXParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the chat server (XMPP, service domain xmpp.chatservice.example) on 127.0.0.1:5222: as
 * much XMPP as smack 3.2.1 and the app need. SASL PLAIN sign-in with a user id and the token the
 * HTTP stand-in gave that user (Store), resource binding and session, an empty roster, pings and other
 * IQs to the server answered with an empty result, and messages, presences and IQs addressed to a
 * user routed to that user's connection (messages wait until the user signs in). A routed message
 * is kept for both users (Store.letter): it gets the receiver's sequence number and the server's
 * timestamp, and its sender a receipt with the sender's sequence number. Messages sent over HTTP
 * (/letter/send) and the "notify" that a new notice (Store.notice) sends are routed the same way.
 */
public final class XmppServer {

	public static final String DOMAIN = "xmpp.chatservice.example";
	private static final Pattern BODY = Pattern.compile("<body[^>]*? type=\"([^\"]*)\"[^>]*>(.*?)</body>", Pattern.DOTALL);

	private static final Map<String, Writer> online = new ConcurrentHashMap<>();
	private static final Map<String, StringBuilder> offline = new ConcurrentHashMap<>();
	private static final Set<Socket> clients = ConcurrentHashMap.newKeySet();
	private static ServerSocket socket;
	private static Thread acceptor;

	private XmppServer() {
	}

	public static synchronized void start() throws IOException {
		if (socket != null) {
			return;
		}
		ServerSocket s = new ServerSocket();
		// a restart binds again while the closed connections linger
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 5222), 50);
		socket = s;
		acceptor = daemon(() -> {
			while (!s.isClosed()) {
				try {
					Socket client = s.accept();
					daemon(() -> serve(client));
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	public static synchronized void stop() throws IOException {
		if (socket != null) {
			socket.close();
			socket = null;
			// the port is free once the thread waiting in accept has let go of it
			try {
				acceptor.join(5000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// a stopped server drops its clients
		for (Socket c : clients) {
			c.close();
		}
		online.clear();
		offline.clear();
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "xmppserver");
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** One client: stream, SASL, restarted stream, then stanzas until the stream ends. */
	private static void serve(Socket client) {
		String user = null;
		Writer out = null;
		clients.add(client);
		try (Socket c = client) {
			out = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8);
			InputStreamReader reader = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8);
			XmlPullParser in = new MXParser();
			in.setInput(reader);
			String jid = null;
			for (int e = in.next(); e != XmlPullParser.END_DOCUMENT; e = in.next()) {
				if (e == XmlPullParser.END_TAG && in.getDepth() == 1) {
					break;
				}
				if (e != XmlPullParser.START_TAG) {
					continue;
				}
				if (in.getDepth() == 1) {
					// A (re)started stream: offer PLAIN before sign-in, binding after it.
					send(out, "<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream="
							+ "'http://etherx.jabber.org/streams' from='" + DOMAIN + "' id='" + UUID.randomUUID()
							+ "' version='1.0'><stream:features>" + (user == null
							? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN</mechanism></mechanisms>"
							: "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/><session xmlns='urn:ietf:params:xml:ns:xmpp-session'/>")
							+ "</stream:features>");
					continue;
				}
				String name = in.getName();
				String to = in.getAttributeValue(null, "to");
				String id = in.getAttributeValue(null, "id");
				String type = in.getAttributeValue(null, "type");
				String stanza = element(in);
				if (name.equals("auth")) {
					String[] plain = new String(Base64.getDecoder().decode(text(stanza)), StandardCharsets.UTF_8).split("\0");
					Store.User u = plain.length == 3 ? Store.it.users.get(plain[1]) : null;
					if (u != null && plain[2].equals(u.token)) {
						user = u.id;
						send(out, "<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
						// the client starts a new stream, read by a new parser
						in = new MXParser();
						in.setInput(reader);
					} else {
						send(out, "<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
					}
				} else if (user == null) {
					return;
				} else if (to != null && !to.equals(DOMAIN) && !bare(to).equals(user + "@" + DOMAIN)) {
					int head = stanza.indexOf('>');
					String tag = stanza.substring(0, head).replaceAll(" (from|sequence|timestamp)=\"[^\"]*\"", "") + " from=\"" + jid + "\"";
					boolean message = name.equals("message");
					if (message) {
						// kept for both: the receiver's order and the server's time on the message, the sender's
						// order on its receipt
						Matcher body = BODY.matcher(stanza);
						boolean hasBody = body.find();
						Store.Letter[] kept;
						synchronized (StubServer.class) {
							kept = Store.it.letter(user, bare(to).split("@")[0], hasBody ? body.group(1) : "", hasBody ? text(body.group(2)) : "");
						}
						tag += " sequence=\"" + kept[1].seq + "\" timestamp=\"" + System.currentTimeMillis() + "\"";
						send(out, "<message type=\"received\" id=\"" + id + "\" sequence=\"" + kept[0].seq + "\"/>");
					}
					route(bare(to), tag + stanza.substring(head), message);
				} else if (name.equals("iq") && ("get".equals(type) || "set".equals(type))) {
					String result = "<iq type='result' id='" + id + "' to='" + jid + "'";
					if (stanza.contains("urn:ietf:params:xml:ns:xmpp-bind")) {
						String resource = text(stanza);
						jid = user + "@" + DOMAIN + "/" + (resource.isEmpty() ? "app" : resource);
						online.put(user + "@" + DOMAIN, out);
						send(out, result.replace(" to='null'", "") + "><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><jid>"
								+ jid + "</jid></bind></iq>");
						StringBuilder waiting = offline.remove(user + "@" + DOMAIN);
						if (waiting != null) {
							send(out, waiting.toString());
						}
					} else if (stanza.contains("jabber:iq:roster")) {
						send(out, result + "><query xmlns='jabber:iq:roster'/></iq>");
					} else {
						send(out, result + "/>");
					}
				}
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			clients.remove(client);
			if (user != null) {
				// only this connection: the user may have signed in again on a new one
				online.remove(user + "@" + DOMAIN, out);
			}
		}
	}

	/** A chat message sent over HTTP, routed to its receiver as if it had come over XMPP. */
	public static void deliver(Store.Letter received, String name, String avatar, String duration) {
		String to = received.owner + "@" + DOMAIN;
		try {
			route(to, "<message type=\"chat\" id=\"letter_" + received.seq + "\" to=\"" + to + "\" from=\"" + received.other + "@" + DOMAIN
					+ "\" sequence=\"" + received.seq + "\" timestamp=\"" + received.time + "\"><body type=\"" + escape(received.type)
					+ "\" name=\"" + Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8)) + "\" headUrl=\"" + escape(avatar)
					+ "\" duration=\"" + escape(duration) + "\">" + escape(received.body) + "</body></message>", true);
		} catch (IOException e) {
			// the receiver went away
		}
	}

	/** Tells a signed-in user that a notice is waiting (the app then syncs /msg/readlist). */
	static void notify(String userId) {
		try {
			route(userId + "@" + DOMAIN, "<message from=\"" + DOMAIN + "\"><body type=\"notify\"></body></message>", false);
		} catch (IOException e) {
			// the user went away
		}
	}

	private static void route(String to, String stanza, boolean keep) throws IOException {
		Writer w = online.get(to);
		if (w != null) {
			send(w, stanza);
		} else if (keep) {
			offline.computeIfAbsent(to, k -> new StringBuilder()).append(stanza);
		}
	}

	private static void send(Writer w, String xml) throws IOException {
		synchronized (w) {
			w.write(xml);
			w.flush();
		}
	}

	private static String bare(String jid) {
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	/** The text inside an element's innermost tag, e.g. the resource in a bind request. */
	private static String text(String xml) {
		String s = xml.replaceAll("(?s)<[^>]*>", "").trim();
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
	}

	/** The current element, read whole, written back as XML. */
	private static String element(XmlPullParser in) throws Exception {
		StringBuilder sb = new StringBuilder();
		int depth = in.getDepth();
		for (int e = in.getEventType();; e = in.next()) {
			if (e == XmlPullParser.START_TAG) {
				sb.append('<').append(in.getName());
				for (int i = 0; i < in.getAttributeCount(); i++) {
					sb.append(' ').append(in.getAttributeName(i)).append("=\"").append(escape(in.getAttributeValue(i))).append('"');
				}
				sb.append('>');
			} else if (e == XmlPullParser.TEXT) {
				sb.append(escape(in.getText()));
			} else if (e == XmlPullParser.END_TAG) {
				sb.append("</").append(in.getName()).append('>');
				if (in.getDepth() == depth) {
					return sb.toString();
				}
			}
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
