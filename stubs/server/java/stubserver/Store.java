package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * State of the stand-in server (see StubServer): what earlier calls sent, so later calls see it.
 * One static instance, Store.it; StubServer.reset() starts a fresh one. Tests may set fields.
 */
public final class Store {

	public static Store it = new Store();

	/** An account. mainType: 0 mobile, 1 Weibo, 2 Renren, 3 LinkedIn. */
	public static final class User {
		public final String id;
		public int mainType;
		public String token, password, mobile, email, name, company, position, school, major, startTime, degree, head;
		/** Bound third-party accounts by type: id and name. */
		public final Map<Integer, String> thirdIds = new HashMap<>(), thirdNames = new HashMap<>();
		public final List<String> tags = new ArrayList<>();
		/** Verification (V) state: 0 not applied, 1 pending, 2 rejected, 3 verified. */
		public int vip;

		User(String id) {
			this.id = id;
		}

		/** A new session token. */
		public String login() {
			token = UUID.randomUUID().toString().replace("-", "");
			return token;
		}
	}

	/** Something that happened to a user: a like, comment, reply, mention or follow, for the message lists. */
	public static final class Notice {
		public final int id;
		/** "like", "comment", "reply", "mention" or "follow". */
		public final String type, to, from, resourceId, content;
		public final long time = System.currentTimeMillis();
		public boolean read;

		Notice(int id, String type, String to, String from, String resourceId, String content) {
			this.id = id;
			this.type = type;
			this.to = to;
			this.from = from;
			this.resourceId = resourceId;
			this.content = content;
		}
	}

	/** A chat message as the server keeps it for one of its two users; seq runs in that user's own order. */
	public static final class Letter {
		public final String owner, other, type, body;
		public final boolean sent;
		public final int seq;
		public final long time = System.currentTimeMillis();
		public boolean read;

		Letter(String owner, String other, boolean sent, int seq, String type, String body) {
			this.owner = owner;
			this.other = other;
			this.sent = sent;
			this.seq = seq;
			this.type = type;
			this.body = body;
		}
	}

	/** A notice from the school's staff to every user, for the system list. */
	public static final class SysNotice {
		public final int id;
		public final String title, content;
		public final long time = System.currentTimeMillis();

		SysNotice(int id, String title, String content) {
			this.id = id;
			this.title = title;
			this.content = content;
		}
	}

	/** Each user's chat messages, sent and received, oldest first; the XMPP stand-in and /letter/send add here. */
	public final List<Letter> letters = new ArrayList<>();
	private final Map<String, Integer> letterSeqs = new HashMap<>();
	/** System notices, oldest first, and the newest one each user has read; they and notices take ids in one order. */
	public final List<SysNotice> sysNotices = new ArrayList<>();
	public final Map<String, Integer> sysRead = new HashMap<>();
	private int lastNoticeId;

	public final Map<String, User> users = new LinkedHashMap<>();
	/** What happened to each user, oldest first; endpoints that like, comment, mention or follow add here. */
	public final List<Notice> notices = new ArrayList<>();
	private int nextUserId = 10001;
	/** Posted feeds, each in the JSON shape the app's FeedParser reads (id, indexing, feed_type, owner, ...). */
	public final List<Map<String, Object>> feeds = new ArrayList<>();
	/** The last SMS code sent to each mobile. */
	public final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Integer> tagIds = new HashMap<>();

	/** The current app version: clients below version may update, below forceBelow must. */
	public int version, forceBelow;
	/** The check schedule the app keeps (0 never, 1 once, 2 daily, 3 every 3 days). */
	public int inform = 2;
	public String updateTitle = "", updateDesc = "", updateUrl = "";

	static synchronized void reset() {
		it = new Store();
	}

	public User newUser(int mainType) {
		User u = new User(String.valueOf(nextUserId++));
		u.mainType = mainType;
		users.put(u.id, u);
		return u;
	}

	/** Tells user to that from did something (type) to the resource, e.g. liked a feed. */
	public Notice notice(String type, String to, String from, String resourceId, String content) {
		Notice n = new Notice(++lastNoticeId, type, to, from, resourceId, content);
		notices.add(n);
		XmppServer.notify(to);
		return n;
	}

	/** Keeps a chat message from one user to the other for both of them: the sender's copy, then the receiver's. */
	public Letter[] letter(String from, String to, String type, String body) {
		Letter sent = new Letter(from, to, true, letterSeqs.merge(from, 1, Integer::sum), type, body);
		Letter received = new Letter(to, from, false, letterSeqs.merge(to, 1, Integer::sum), type, body);
		letters.add(sent);
		letters.add(received);
		return new Letter[] { sent, received };
	}

	/** Posts a system notice to every user. */
	public SysNotice sysNotice(String title, String content) {
		SysNotice n = new SysNotice(++lastNoticeId, title, content);
		sysNotices.add(n);
		return n;
	}

	public User byMobile(String mobile) {
		for (User u : users.values()) {
			if (mobile.equals(u.mobile)) {
				return u;
			}
		}
		return null;
	}

	public User byThird(int type, String thirdId) {
		for (User u : users.values()) {
			if (thirdId.equals(u.thirdIds.get(type))) {
				return u;
			}
		}
		return null;
	}

	/** The same id for the same tag text. */
	public int tagId(String tag) {
		return tagIds.computeIfAbsent(tag, t -> tagIds.size() + 1);
	}
}
