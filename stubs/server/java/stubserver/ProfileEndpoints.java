package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Params;

import static stubserver.StubServer.map;

/**
 * Stand-in for the profile endpoints of api.campus.example: the user's verification state
 * (Store.User.vip) and the request for it (apply4v, kept in Store.User.vipApplication), the
 * schoolmates offered for the schoolmate step (six at a time, from the other users of the school),
 * and the title suggestions (from the titles users hold).
 */
public final class ProfileEndpoints {

	private ProfileEndpoints() {
	}

	static void register() {
		StubServer.route("/profile/vipstatus", p -> map("vip", user(p).vip));
		StubServer.route("/profile/apply4v", p -> {
			Store.User u = user(p);
			if (u.vip == 1) {
				throw new Fail(11, "认证申请已提交，请耐心等待");
			}
			if (u.vip == 3) {
				throw new Fail(12, "您已通过认证");
			}
			u.vip = 1;
			u.vipApplication = p.get("data");
			return null;
		});
		StubServer.route("/profile/fetchsameschool", p -> {
			Store.User u = user(p);
			List<Store.User> mates = new ArrayList<>();
			for (Store.User o : Store.it.users.values()) {
				if (o != u && !p.get("school").isEmpty() && p.get("school").equals(o.school)) {
					mates.add(o);
				}
			}
			int from = Math.min(Store.it.schoolmatesShown.getOrDefault(u.id, 0), mates.size());
			int to = Math.min(from + 6, mates.size());
			Store.it.schoolmatesShown.put(u.id, to);
			List<Map<String, Object>> candidates = new ArrayList<>();
			for (Store.User o : mates.subList(from, to)) {
				candidates.add(map("name", o.name, "rrId", o.id, "head", o.head));
			}
			return map("count", candidates.size(), "refresh", (mates.size() - to) / 6, "candidate", candidates);
		});
		StubServer.route("/search/suggest/title", p -> {
			List<String> titles = new ArrayList<>();
			for (Store.User o : Store.it.users.values()) {
				if (o.position != null && !p.get("key").isEmpty() && o.position.contains(p.get("key")) && !titles.contains(o.position)) {
					titles.add(o.position);
				}
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (String t : titles) {
				list.add(map("id", list.size() + 1, "val", t));
			}
			return list;
		});
	}

	private static Store.User user(Params p) throws Fail {
		Store.User u = Store.it.users.get(p.get("userId"));
		if (u == null) {
			throw new Fail(1, "用户不存在");
		}
		return u;
	}
}
