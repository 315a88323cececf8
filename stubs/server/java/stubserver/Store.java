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
		/** The data of the last verification request (apply4v): "" or the schoolmates named. */
		public String vipApplication;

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

	public final Map<String, User> users = new LinkedHashMap<>();
	/** What happened to each user, oldest first; endpoints that like, comment, mention or follow add here. */
	public final List<Notice> notices = new ArrayList<>();
	private int nextUserId = 10001;
	/** Posted feeds, each in the JSON shape the app's FeedParser reads (id, indexing, feed_type, owner, ...). */
	public final List<Map<String, Object>> feeds = new ArrayList<>();
	/** The last SMS code sent to each mobile. */
	public final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Integer> tagIds = new HashMap<>();
	/** How many schoolmate candidates (fetchsameschool) each user has been shown so far. */
	public final Map<String, Integer> schoolmatesShown = new HashMap<>();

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
		Notice n = new Notice(notices.size() + 1, type, to, from, resourceId, content);
		notices.add(n);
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
