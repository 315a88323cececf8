package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app endpoints of api.campus.example (AppVersionApi): the version check compares
 * the client's common param versioncode with Store.it.version / forceBelow, for a user it knows.
 * Also reports of a feed or a user (kept in Store.reports) and the hot words that the people search
 * (type 0) and the feed search (type 1) show: the tags most users, or most feeds, carry.
 */
public final class AppEndpoints {

	private AppEndpoints() {
	}

	static void register() {
		StubServer.route("/app/checkversion", p -> {
			Store s = Store.it;
			if (!s.users.containsKey(p.get("userId"))) {
				throw new StubServer.Fail(1, "用户不存在");
			}
			int client = p.getInt("versioncode", 0);
			int need = client < s.forceBelow ? 2 : client < s.version ? 1 : 0;
			return StubServer.map("needupdate", need, "inform", s.inform, "leftButton", need == 2 ? "退出" : "以后再说",
					"rightButton", "立即更新", "updateTitle", s.updateTitle, "updateDesc", s.updateDesc, "url", s.updateUrl);
		});
		StubServer.route("/app/report", p -> {
			Store.it.reports.add(StubServer.map("userId", FollowEndpoints.user(p).id, "type", p.get("type"),
					"reportid", p.get("reportid"), "reason", p.get("reason")));
			return null;
		});
		StubServer.route("/app/hotword", p -> {
			Map<String, Integer> counts = new LinkedHashMap<>();
			if (p.getInt("type", 0) == 1) {
				counts.putAll(FeedEndpoints.tagCounts(Store.it.feeds));
			} else {
				for (Store.User u : Store.it.users.values()) {
					for (String tag : u.tags) {
						counts.merge(tag, 1, Integer::sum);
					}
				}
			}
			List<String> words = new ArrayList<>(counts.keySet());
			words.sort((a, b) -> counts.get(b) - counts.get(a));
			return words.subList(0, Math.min(10, words.size()));
		});
	}
}
