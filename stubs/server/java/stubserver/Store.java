package stubserver;

import com.google.gson.JsonArray;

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
		public String token, password, mobile, email, name, head;
		/**
		 * The profile card (userProfile): company and position (its title), department, city, industry (the JSON
		 * text the app posts, {"levelOneIndustry":{id,name,parentId},"levelTwoIndustry":{...}}) and work description.
		 */
		public String company, position, department, city, industry, workDesc;
		/** Bound third-party accounts by type: id and name. */
		public final Map<Integer, String> thirdIds = new HashMap<>(), thirdNames = new HashMap<>();
		/** Tag texts; their ids come from Store.tagId. */
		public final List<String> tags = new ArrayList<>();
		/** Work history (userCompanyList) and schools (userSchoolList), in the order they were added. */
		public final List<Profession> professions = new ArrayList<>();
		public final List<Education> educations = new ArrayList<>();
		/** Verification (V) state: 0 not applied, 1 pending, 2 rejected, 3 verified. */
		public int vip;
		/** Time of the last login (epoch millis). */
		public long lastLogin;
		/** The data of the last verification request (apply4v): "" or the schoolmates named. */
		public String vipApplication;

		User(String id) {
			this.id = id;
		}

		/** A new session token. */
		public String login() {
			token = UUID.randomUUID().toString().replace("-", "");
			lastLogin = System.currentTimeMillis();
			return token;
		}

		/**
		 * The first school (the one given at sign-up), for the endpoints that read one school; while there is
		 * none, an empty one that is in no list (a school is added to educations).
		 */
		public Education education() {
			return educations.isEmpty() ? new Education(null) : educations.get(0);
		}
	}

	/** One job of a user's work history; dates as the app posts them (2008-09). */
	public static final class Profession {
		public final String id;
		public String company, title, department, workDesc, startTime, endTime;
		/** The job goes on (the app's isCurrent "1"): it has no end. */
		public boolean current;

		/** id: the one the app sent, or Store.it.newId(). */
		public Profession(String id) {
			this.id = id;
		}
	}

	/** One school of a user; dates as the app posts them (2008-09), an end that is no date means it goes on. */
	public static final class Education {
		public final String id;
		public String school, schoolId, college, major, degree, otherDesc, startTime, endTime;

		/** id: the one the app sent, or Store.it.newId(). */
		public Education(String id) {
			this.id = id;
		}
	}

	/** A follow: from follows to since time; when unfollowed, on is false and time is when. */
	public static final class Follow {
		public final String from, to;
		public boolean on;
		public long time;

		Follow(String from, String to) {
			this.from = from;
			this.to = to;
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
	/** When each like was given, by feed id + "/" + user id (epoch millis), for the likes list. */
	public final Map<String, Long> likeTimes = new HashMap<>();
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
	/** Uploaded files and the apk, by the path they are served at (on any host). */
	public final Map<String, byte[]> files = new HashMap<>();
	/** LinkedIn members who approved the app, by the code their approval gave: id, first name, last name, headline. */
	public final Map<String, String[]> linkedinMembers = new HashMap<>();
	/** The code each LinkedIn access token was given for. */
	public final Map<String, String> linkedinTokens = new HashMap<>();
	/** The last SMS code sent to each mobile. */
	public final Map<String, String> smsCodes = new HashMap<>();
	private final Map<String, Integer> tagIds = new HashMap<>();
	/** Feed area: the banners the timeline carries (banner_id, imageurl, linkurl, school_d, expire_time). */
	public final List<Map<String, Object>> banners = new ArrayList<>();
	private long nextFeedId = 1001, nextCommentId = 1;
	/** Every follow and unfollow, one entry a pair of users (see follow, unfollow, followType). */
	public final List<Follow> follows = new ArrayList<>();
	/** Reports (/app/report): userId, type (0 a feed, 1 a user), reportid and reason. */
	public final List<Map<String, Object>> reports = new ArrayList<>();
	/** Follows asked from a matched contact (/contacts/invite): userId, uid and contextIds. */
	public final List<Map<String, Object>> invites = new ArrayList<>();
	private int nextId = 1;
	private final Map<String, Integer> companyIds = new HashMap<>();
	/** How many schoolmate candidates (fetchsameschool) each user has been shown so far. */
	public final Map<String, Integer> schoolmatesShown = new HashMap<>();

	/** The current app version: clients below version may update, below forceBelow must. */
	public int version, forceBelow;
	/** The check schedule the app keeps (0 never, 1 once, 2 daily, 3 every 3 days). */
	public int inform = 2;
	public String updateTitle = "", updateDesc = "", updateUrl = "";
	/** Each hello sent to a user (/msg/hiAll) as {from, to}. */
	public final List<String[]> hellos = new ArrayList<>();
	/** Each user's phone book as last uploaded for matching: [{name, mobile, email, ...}]. */
	public final Map<String, JsonArray> contacts = new HashMap<>();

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

	/** The user who signs in with this mobile or email. */
	public User byAccount(String account) {
		for (User u : users.values()) {
			if (account.equals(u.mobile) || account.equalsIgnoreCase(String.valueOf(u.email))) {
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
		f.put("owner_department", owner.department);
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

	/** Keeps the bytes under a new path, /files/{n}{suffix}, and returns that path. */
	public String keepFile(byte[] bytes, String suffix) {
		String path = "/files/" + (files.size() + 1) + suffix;
		files.put(path, bytes);
		return path;
	}

	/** The same id for the same tag text. */
	public int tagId(String tag) {
		return tagIds.computeIfAbsent(tag, t -> tagIds.size() + 1);
	}

	/** The tag text of an id that tagId gave, or null. */
	public String tagText(int id) {
		for (Map.Entry<String, Integer> e : tagIds.entrySet()) {
			if (e.getValue() == id) {
				return e.getKey();
			}
		}
		return null;
	}

	/** The same id for the same company name. */
	public int companyId(String company) {
		return companyIds.computeIfAbsent(company, c -> companyIds.size() + 1);
	}

	/** A new id for a job or school that the app sent none for. */
	public String newId() {
		return String.valueOf(nextId++);
	}

	/** The follow of from to to, kept or ended, or null when there never was one. */
	public Follow follow(String from, String to) {
		for (Follow f : follows) {
			if (f.from.equals(from) && f.to.equals(to)) {
				return f;
			}
		}
		return null;
	}

	public boolean follows(String from, String to) {
		Follow f = follow(from, to);
		return f != null && f.on;
	}

	/** from now follows to; false when it already did. A new follow tells to (a "follow" notice). */
	public boolean addFollow(String from, String to) {
		Follow f = follow(from, to);
		if (f == null) {
			follows.add(f = new Follow(from, to));
		} else if (f.on) {
			return false;
		}
		f.on = true;
		f.time = System.currentTimeMillis();
		notice("follow", to, from, null, null);
		return true;
	}

	/** from no longer follows to; false when it did not. */
	public boolean unfollow(String from, String to) {
		Follow f = follow(from, to);
		if (f == null || !f.on) {
			return false;
		}
		f.on = false;
		f.time = System.currentTimeMillis();
		return true;
	}

	/** other as me sees them, the app's FollowType: -1 none, 0 myself, 1 I follow, 2 they follow me, 3 both. */
	public int followType(String me, String other) {
		if (me.equals(other)) {
			return 0;
		}
		int type = (follows(me, other) ? 1 : 0) + (follows(other, me) ? 2 : 0);
		return type == 0 ? -1 : type;
	}
}
