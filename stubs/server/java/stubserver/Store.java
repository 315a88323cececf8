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

	public final Map<String, User> users = new LinkedHashMap<>();
	/** What happened to each user, oldest first; endpoints that like, comment, mention or follow add here. */
	public final List<Notice> notices = new ArrayList<>();
	private int nextUserId = 10001;
	/** Posted feeds, each in the JSON shape the app's FeedParser reads (id, indexing, feed_type, owner, ...). */
	public final List<Map<String, Object>> feeds = new ArrayList<>();
	/** The last SMS code sent to each mobile. */
	public final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Integer> tagIds = new HashMap<>();
	/** Feed area: the banners the timeline carries (banner_id, imageurl, linkurl, school_d, expire_time). */
	public final List<Map<String, Object>> banners = new ArrayList<>();
	/** Feed area: the pictures posted with feeds, by the path their feed's img gives. */
	public final Map<String, byte[]> feedImages = new HashMap<>();
	private long nextFeedId = 1001, nextCommentId = 1;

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

	/**
	 * A new feed of owner's, newest in the timeline, in the shape FeedParser reads; the ids of
	 * those who like it (likers) and its comments are kept in it, its counts are worked out when
	 * served (FeedEndpoints.view).
	 */
	public Map<String, Object> newFeed(User owner, int type, String opinion) {
		long id = nextFeedId++;
		Map<String, Object> f = new LinkedHashMap<>();
		f.put("id", id);
		f.put("indexing", id);
		f.put("feed_type", type);
		f.put("owner", Long.parseLong(owner.id));
		f.put("owner_name", owner.name);
		f.put("owner_headurl", owner.head);
		f.put("owner_title", owner.position);
		f.put("owner_company", owner.company);
		f.put("opinion", opinion);
		f.put("createtime", System.currentTimeMillis());
		f.put("likers", new ArrayList<String>());
		f.put("comments", new ArrayList<Map<String, Object>>());
		feeds.add(f);
		return f;
	}

	/** The feed with that id, or null once deleted. */
	public Map<String, Object> feed(String id) {
		for (Map<String, Object> f : feeds) {
			if (String.valueOf(f.get("id")).equals(id)) {
				return f;
			}
		}
		return null;
	}

	public long nextCommentId() {
		return nextCommentId++;
	}

	/** The same id for the same tag text. */
	public int tagId(String tag) {
		return tagIds.computeIfAbsent(tag, t -> tagIds.size() + 1);
	}
}
