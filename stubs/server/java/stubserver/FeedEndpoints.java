package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;

/**
 * Stand-in for the timelines of api.campus.example and api.example: the campus timeline that the
 * feed tab loads when shown (FeedFragment's FeedLoader), and one user's feeds for the profiles and
 * MyFeedActivity; from the feeds kept in Store.feeds, a page at a time.
 */
public final class FeedEndpoints {

	private FeedEndpoints() {
	}

	static void register() {
		StubServer.route("/feed/home_timeline", p -> page(Store.it.feeds, p));
		// a user's own feeds (profile, MyFeedActivity), and those of friendid
		StubServer.route("/feed/user_timeline", p -> page(ownedBy(p.get("userId")), p));
		StubServer.route("/feed/friend_timeline", p -> page(ownedBy(p.get("friendid")), p));
	}

	/**
	 * A page of the feeds, highest indexing first, count of them; pageflag 1 goes on after the feed
	 * whose id is feedindex. next_index is the id of the first feed after the page, -1 at the end.
	 */
	private static Map<String, Object> page(List<Map<String, Object>> feeds, StubServer.Params p) {
		List<Map<String, Object>> all = new ArrayList<>(feeds);
		all.sort((a, b) -> Long.compare(indexing(b), indexing(a)));
		int from = 0;
		if (p.getInt("pageflag", 0) == 1) {
			for (int i = 0; i < all.size(); i++) {
				if (String.valueOf(all.get(i).get("id")).equals(p.get("feedindex"))) {
					from = i + 1;
				}
			}
		}
		int to = Math.min(all.size(), from + Math.max(1, p.getInt("count", 25)));
		return map("feeds", all.subList(from, to), "total_count", String.valueOf(all.size()),
				"next_index", to < all.size() ? String.valueOf(all.get(to).get("id")) : "-1");
	}

	private static List<Map<String, Object>> ownedBy(String userId) {
		List<Map<String, Object>> owned = new ArrayList<>();
		for (Map<String, Object> feed : Store.it.feeds) {
			Object owner = feed.get("owner");
			if (userId.equals(owner instanceof Number ? String.valueOf(((Number) owner).longValue()) : String.valueOf(owner))) {
				owned.add(feed);
			}
		}
		return owned;
	}

	private static long indexing(Map<String, Object> feed) {
		Object v = feed.get("indexing");
		return v instanceof Number ? ((Number) v).longValue() : 0L;
	}
}
