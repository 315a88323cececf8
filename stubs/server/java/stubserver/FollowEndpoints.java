package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Params;

import static stubserver.StubServer.map;

/**
 * Stand-in for the follow endpoints of api.campus.example (FriendApi, FeedDetailActivity,
 * SelectMyFollowActivity, LikeListItem) and the contact invite of api.example: a follow is kept in
 * Store.follows, so that profiles, the follow lists and the @mention picker see it.
 */
public final class FollowEndpoints {

	private FollowEndpoints() {
	}

	static void register() {
		// 7: already followed, which the app takes as done; followuser: a liker followed from a feed's likes (LikeListItem)
		StubServer.Endpoint follow = p -> {
			if (!Store.it.addFollow(user(p).id, other(p.get("uid")).id)) {
				throw new Fail(7, "已经关注过了");
			}
			return null;
		};
		StubServer.route("/follow/addrequest", follow);
		StubServer.route("/follow/followuser", follow);
		// 1: not followed, which the app takes as done
		StubServer.route("/follow/cancelrequest", p -> {
			if (!Store.it.unfollow(user(p).id, p.get("uid"))) {
				throw new Fail(1, "没有关注该用户");
			}
			return null;
		});
		// each of the comma-separated uids with its follow type as the asking user sees it
		StubServer.route("/follow/getfriendtype", p -> {
			String me = user(p).id;
			Map<String, Object> types = map();
			for (String uid : p.get("uids").split(",")) {
				if (!uid.trim().isEmpty()) {
					types.put(uid.trim(), Store.it.followType(me, uid.trim()));
				}
			}
			return types;
		});
		// the follows of uid that began or ended after timestamp, oldest first, count of them;
		// status 1 holds, -1 ended; the answer's timestamp is the last one's time
		StubServer.route("/follow/getfriends", p -> {
			String me = user(p).id, uid = p.get("uid").isEmpty() ? me : p.get("uid");
			long since = Long.parseLong("0" + p.get("timestamp").trim());
			List<Store.Follow> changed = new ArrayList<>();
			for (Store.Follow f : Store.it.follows) {
				if (f.from.equals(uid) && f.time > since && Store.it.users.containsKey(f.to)) {
					changed.add(f);
				}
			}
			changed.sort((a, b) -> Long.compare(a.time, b.time));
			changed = changed.subList(0, Math.min(changed.size(), Math.max(1, p.getInt("count", 20))));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Store.Follow f : changed) {
				Store.User o = Store.it.users.get(f.to);
				list.add(map("userId", o.id, "name", o.name, "midHeadUrl", o.head, "company", o.company, "title", o.position,
						"department", o.department, "followType", Store.it.followType(me, o.id), "status", f.on ? 1 : -1,
						"createTime", f.time));
			}
			return map("list", list, "timestamp", changed.isEmpty() ? since : changed.get(changed.size() - 1).time);
		});
		StubServer.route("/contacts/invite", p -> {
			Store.it.invites.add(map("userId", user(p).id, "uid", p.get("uid"), "contextIds", p.get("contextIds")));
			return null;
		});
	}

	static Store.User user(Params p) throws Fail {
		return other(p.get("userId"));
	}

	private static Store.User other(String id) throws Fail {
		Store.User u = Store.it.users.get(id);
		if (u == null) {
			throw new Fail(1, "用户不存在");
		}
		return u;
	}
}
