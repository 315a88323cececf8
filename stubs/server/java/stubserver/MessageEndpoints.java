package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Params;

import static stubserver.StubServer.map;

/**
 * Stand-in for the message endpoints of api.campus.example, api.example and api.chat.example: the
 * notices of the message tab (Store.notices, grouped per kind, and per resource for comments and
 * likes, as MessageSyncResponse reads them; the system notices, Store.sysNotices, as one more group),
 * marking a group read, the @ list and the system list; and the chat messages that the XMPP stand-in
 * and /letter/send keep (Store.letters): sending over HTTP, the people one has chatted with,
 * deleting one message or a whole chat, and read marks.
 */
public final class MessageEndpoints {

	/** The row type of the tab for each kind of notice (Message.TYPE_*). */
	private static final Map<String, Integer> TYPES = Map.of("comment", 10001, "reply", 10001, "mention", 10006, "like", 10009, "follow", 10011);

	private MessageEndpoints() {
	}

	static void register() {
		// the groups changed after lastUpdateTime ("0": all), and the time to ask from next
		StubServer.route("/msg/readlist", p -> {
			String userId = p.get("userId");
			long since = Long.parseLong("0" + p.get("lastUpdateTime").trim());
			long last = since;
			Map<String, List<Store.Notice>> groups = new LinkedHashMap<>();
			for (Store.Notice n : Store.it.notices) {
				if (n.to.equals(userId) && TYPES.containsKey(n.type)) {
					groups.computeIfAbsent(group(TYPES.get(n.type), resourceType(n.type), n.resourceId), k -> new ArrayList<>()).add(n);
				}
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (List<Store.Notice> g : groups.values()) {
				Store.Notice newest = g.get(g.size() - 1);
				last = Math.max(last, newest.time);
				if (newest.time > since) {
					int unread = 0;
					Set<String> names = new LinkedHashSet<>();
					for (int i = g.size() - 1; i >= 0; i--) {
						unread += g.get(i).read ? 0 : 1;
						names.add(name(g.get(i).from));
					}
					Store.User from = Store.it.users.get(newest.from);
					list.add(map("type", TYPES.get(newest.type), "maxId", String.valueOf(newest.id), "unreadCount", unread,
							"totalCount", g.size(), "resourceId", newest.resourceId, "resourceType", resourceType(newest.type),
							"userNames", new ArrayList<>(names), "userName", name(newest.from), "userId", newest.from,
							"headImg", from == null ? "" : from.head, "content", newest.content != null ? newest.content : feedText(newest.resourceId),
							"desc", "", "resourceTitle", "",
							"title", "", "reason", "", "createTime", g.get(0).time, "updateTime", newest.time));
				}
			}
			List<Store.SysNotice> sys = Store.it.sysNotices;
			if (!sys.isEmpty()) {
				Store.SysNotice newest = sys.get(sys.size() - 1);
				last = Math.max(last, newest.time);
				int unread = 0;
				for (Store.SysNotice n : sys) {
					unread += n.id > Store.it.sysRead.getOrDefault(userId, 0) ? 1 : 0;
				}
				if (newest.time > since) {
					list.add(map("type", 10010, "maxId", String.valueOf(newest.id), "unreadCount", unread, "totalCount", sys.size(), "resourceId", "",
							"resourceType", 0, "userNames", Collections.emptyList(), "userName", "", "userId", "0", "headImg", "",
							"content", newest.content, "desc", "", "resourceTitle", "", "title", newest.title, "reason", "",
							"createTime", sys.get(0).time, "updateTime", newest.time));
				}
			}
			return map("lastUpdateTime", String.valueOf(last), "total", list.size(), "list", list);
		});
		// the group's notices up to maxId are read
		StubServer.route("/msg/read", p -> {
			String userId = p.get("userId");
			int type = p.getInt("msgType", 0), maxId = p.getInt("maxId", 0);
			if (type == 10010) {
				Store.it.sysRead.merge(userId, maxId, Math::max);
			}
			for (Store.Notice n : Store.it.notices) {
				if (n.to.equals(userId) && n.id <= maxId && TYPES.get(n.type) != null && TYPES.get(n.type) == type
						&& group(type, resourceType(n.type), n.resourceId).equals(group(type, p.getInt("resourceType", 0), p.get("resourceId")))) {
					n.read = true;
				}
			}
			return null;
		});
		// the mentions of the user, newest first, from below maxId ("0": the newest)
		StubServer.route("/msg/atlist", p -> {
			Store.User me = Store.it.users.get(p.get("userId"));
			int maxId = p.getInt("maxId", 0), limit = Math.max(1, p.getInt("limit", 20));
			List<Map<String, Object>> list = new ArrayList<>();
			int total = 0;
			for (int i = Store.it.notices.size() - 1; i >= 0; i--) {
				Store.Notice n = Store.it.notices.get(i);
				if (me == null || !n.type.equals("mention") || !n.to.equals(me.id) || (maxId > 0 && n.id > maxId)) {
					continue;
				}
				total++;
				if (list.size() < limit) {
					String at = "@" + me.name, content = n.content == null ? "" : n.content;
					int start = content.indexOf(at);
					List<Object> mentions = start < 0 ? Collections.emptyList()
							: Collections.singletonList(map("id", me.id, "type", "0", "start", start, "end", start + at.length()));
					Store.User from = Store.it.users.get(n.from);
					list.add(map("mentionV", map("id", String.valueOf(n.id), "resourceId", n.resourceId, "resourceOwner", n.from,
							"resourceType", "0", "content", content, "createTime", n.time, "mentions", mentions),
							"user", from == null ? map("userId", n.from) : map("userId", from.id, "userName", from.name,
									"headUrl", from.head, "company", from.company, "title", from.position), "desc", ""));
				}
			}
			return map("total", total, "hasMore", total > list.size(), "list", list);
		});
		// the system notices after maxId, oldest first, limit at a time
		StubServer.route("/msg/syslist", p -> {
			int maxId = p.getInt("maxId", 0), limit = Math.max(1, p.getInt("limit", 20));
			List<Map<String, Object>> list = new ArrayList<>();
			int after = 0;
			for (Store.SysNotice n : Store.it.sysNotices) {
				if (n.id > maxId && after++ < limit) {
					list.add(map("id", String.valueOf(n.id), "title", n.title, "content", n.content, "createTime", n.time));
				}
			}
			return map("total", after, "hasMore", after > list.size(), "list", list);
		});
		// a chat message when the app's XMPP connection is down: kept and routed like one sent over XMPP
		StubServer.route("/letter/send", p -> {
			Store.User from = user(p), to = Store.it.users.get(p.get("to"));
			if (to == null) {
				throw new Fail(1, "用户不存在");
			}
			Store.Letter[] kept = Store.it.letter(from.id, to.id, p.get("type"), p.get("body"));
			XmppServer.deliver(kept[1], p.get("name").isEmpty() ? String.valueOf(from.name) : p.get("name"), p.get("avatar"), p.get("duration"));
			int sent = 0;
			for (Store.Letter l : Store.it.letters) {
				sent += l.owner.equals(from.id) && l.other.equals(to.id) && l.sent ? 1 : 0;
			}
			return map("amountCount", sent);
		});
		// the people the user has chatted with, the latest first, then those the user follows
		StubServer.route("/letter/contact", p -> {
			Set<String> ids = new LinkedHashSet<>();
			for (int i = Store.it.letters.size() - 1; i >= 0; i--) {
				Store.Letter l = Store.it.letters.get(i);
				if (l.owner.equals(p.get("userId"))) {
					ids.add(l.other);
				}
			}
			for (Store.Follow f : Store.it.follows) {
				if (f.on && f.from.equals(p.get("userId"))) {
					ids.add(f.to);
				}
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (String id : ids) {
				Store.User u = Store.it.users.get(id);
				if (u != null) {
					list.add(map("userId", u.id, "name", u.name, "company", u.company, "title", u.position, "headUrl", u.head));
				}
			}
			return list;
		});
		StubServer.route("/letter/delSingle", p -> {
			Store.it.letters.removeIf(l -> l.owner.equals(p.get("userId")) && String.valueOf(l.seq).equals(p.get("seq")));
			return null;
		});
		StubServer.route("/letter/del", p -> {
			Store.it.letters.removeIf(l -> l.owner.equals(p.get("userId")) && l.other.equals(p.get("sender")));
			return null;
		});
		// the user's received messages up to seq are read
		StubServer.route("/letter/readFlag", p -> {
			for (Store.Letter l : Store.it.letters) {
				if (l.owner.equals(p.get("userId")) && !l.sent && l.seq <= p.getInt("seq", 0)) {
					l.read = true;
				}
			}
			return null;
		});
	}

	/** Comments and likes group per resource; mentions, follows each in one group. */
	private static String group(int type, int resourceType, String resourceId) {
		return type == 10001 || type == 10009 ? type + "/" + resourceType + "/" + resourceId : String.valueOf(type);
	}

	/** A reply is a comment on one's comment (resourceType 1), the rest are on one's feed (0). */
	private static int resourceType(String noticeType) {
		return noticeType.equals("reply") ? 1 : 0;
	}

	/** The text of the feed a notice is about (a like tells no more), or "". */
	private static String feedText(String feedId) {
		Map<String, Object> f = feedId == null ? null : Store.it.feed(feedId);
		return f == null ? "" : String.valueOf(f.get("opinion"));
	}

	private static String name(String userId) {
		Store.User u = Store.it.users.get(userId);
		return u == null || u.name == null ? "" : u.name;
	}

	private static Store.User user(Params p) throws Fail {
		Store.User u = Store.it.users.get(p.get("userId"));
		if (u == null) {
			throw new Fail(1, "用户不存在");
		}
		return u;
	}
}
