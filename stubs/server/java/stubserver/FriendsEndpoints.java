package stubserver;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

import static stubserver.StubServer.map;

/**
 * Stand-in for the school-friends list of api.campus.example (SchoolFriendsFragment): the other
 * users at the asking user's school, a page of them, and their count; the new ones are those who
 * joined after the asking user.
 */
public final class FriendsEndpoints {

	private static final Pattern DATE = Pattern.compile("(\\d{4})(?:-(\\d{1,2}))?");

	private FriendsEndpoints() {
	}

	static void register() {
		StubServer.route("/resys/campus/schoolmates", p -> {
			List<Store.User> mates = schoolmates(p);
			int limit = Math.max(1, p.getInt("limit", 20)), from = (Math.max(1, p.getInt("page", 1)) - 1) * limit;
			List<Map<String, Object>> list = new ArrayList<>();
			for (Store.User o : mates.subList(Math.min(from, mates.size()), Math.min(from + limit, mates.size()))) {
				Store.Education e = o.education();
				list.add(map("userId", o.id, "name", o.name, "headUrl", o.head, "company", o.company, "title", o.position,
						"tags", o.tags, "schools", Collections.singletonList(map("school", e.school, "major", e.major,
								"degree", e.degree, "startTime", millis(e.startTime), "userId", o.id))));
			}
			return map("list", list, "totalcount", mates.size(), "pageCount", (mates.size() + limit - 1) / limit);
		});
		StubServer.route("/school2user/countrefresh", p -> {
			int newer = 0;
			for (Store.User o : schoolmates(p)) {
				if (Integer.parseInt(o.id) > Integer.parseInt(p.get("userId"))) {
					newer++;
				}
			}
			return new Reply(null).put("totalcount", schoolmates(p).size()).put("increcount", newer);
		});
	}

	/** The other users whose school is the asking user's; none while that user has no school. */
	private static List<Store.User> schoolmates(Params p) {
		Store.User me = Store.it.users.get(p.get("userId"));
		List<Store.User> found = new ArrayList<>();
		for (Store.User o : Store.it.users.values()) {
			String school = me == null ? null : me.education().school;
			if (school != null && !school.isEmpty() && o != me && school.equals(o.education().school)) {
				found.add(o);
			}
		}
		return found;
	}

	/** A start date as the app posts it (2008-09) in the form the list reads: epoch millis. */
	static String millis(String date) {
		Matcher m = DATE.matcher(date == null ? "" : date);
		return m.lookingAt() ? String.valueOf(LocalDate.of(Integer.parseInt(m.group(1)), m.group(2) == null ? 1
				: Integer.parseInt(m.group(2)), 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()) : null;
	}
}
