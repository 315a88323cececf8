package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.map;

/**
 * Stand-in for the campus timeline of api.campus.example that the feed tab loads when shown
 * (FeedFragment's FeedLoader): the feeds kept in Store.feeds, highest indexing first, count at a
 * time; pageflag 1 goes on after the feed whose id is feedindex.
 */
public final class FeedEndpoints {

	private FeedEndpoints() {
	}

	static void register() {
		StubServer.route("/feed/home_timeline", p -> {
			List<Map<String, Object>> all = new ArrayList<>(Store.it.feeds);
			all.sort((a, b) -> Long.compare(indexing(b), indexing(a)));
			int from = 0;
			if (p.getInt("pageflag", 0) == 1) {
				for (int i = 0; i < all.size(); i++) {
					if (String.valueOf(all.get(i).get("id")).equals(p.get("feedindex"))) {
						from = i + 1;
					}
				}
			}
			List<Map<String, Object>> page = all.subList(from, Math.min(all.size(), from + Math.max(1, p.getInt("count", 25))));
			return map("feeds", page, "total_count", String.valueOf(all.size()),
					"next_index", page.isEmpty() ? "0" : String.valueOf(page.get(page.size() - 1).get("id")));
		});
	}

	private static long indexing(Map<String, Object> feed) {
		Object v = feed.get("indexing");
		return v instanceof Number ? ((Number) v).longValue() : 0L;
	}
}
