package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

import static stubserver.StubServer.map;

/**
 * Stand-in for the school-friends list of api.campus.example (SchoolFriendsFragment): the other
 * users at the asking user's school, a page of them, and their count; the new ones are those who
 * joined after the asking user. Also the tab's filters (the schoolmates who share the asking user's
 * company, industry, department or city), the searches by name or word and by chosen values, the
 * recommendations (the others who share most with the asking user), hello to many users
 * (Store.hellos) and the matching of the phone book the app uploads (Store.contacts).
 */
public final class FriendsEndpoints {

	private static final Pattern DATE = Pattern.compile("(\\d{4})(?:-(\\d{1,2}))?");

	private FriendsEndpoints() {
	}

	static void register() {
		StubServer.route("/resys/campus/schoolmates", p -> page(schoolmates(p), p, "page", "limit"));
		StubServer.route("/school2user/countrefresh", p -> new Reply(null).put("totalcount", schoolmates(p).size())
				.put("increcount", newer(p).size()));
		StubServer.route("/school2user/getincrementusers", p -> page(newer(p), p, "offset", "count"));
		StubServer.route("/esearch/xiaoyou/people/ff", p -> {
			Store.User me = Store.it.users.get(p.get("userId"));
			int stype = p.getInt("stype", 0);
			List<Store.User> found = new ArrayList<>();
			for (Store.User o : schoolmates(p)) {
				String mine = filterValue(me, stype);
				if (mine != null && !mine.isEmpty() && mine.equals(filterValue(o, stype))) {
					found.add(o);
				}
			}
			return page(found, p, "page", "limit");
		});
		StubServer.route("/esearch/school/people/v2", p -> {
			List<Store.User> mates = new ArrayList<>(), others = new ArrayList<>();
			List<Store.User> schoolmates = schoolmates(p);
			for (Store.User o : Store.it.users.values()) {
				if (!o.id.equals(p.get("userId")) && matches(o, p.get("key"))) {
					(schoolmates.contains(o) ? mates : others).add(o);
				}
			}
			return pageV2(p.getInt("stype", 2) == 2 ? mates : others, p).put("count", mates.size()).put("count_diff", others.size());
		});
		StubServer.route("/esearch/campus/people/v2", p -> {
			List<Store.User> found = new ArrayList<>();
			for (Store.User o : Store.it.users.values()) {
				if (!o.id.equals(p.get("userId")) && has(o.company, p.get("company")) && same(o.city, p.get("city"))
						&& industryId(o).startsWith(p.get("industry")) && (p.get("major").isEmpty() || majors(o).contains(p.get("major")))) {
					found.add(o);
				}
			}
			return pageV2(found, p);
		});
		StubServer.route("/resys/klc/smart", p -> {
			Store.User me = Store.it.users.get(p.get("userId"));
			List<Store.User> found = new ArrayList<>();
			for (Store.User o : Store.it.users.values()) {
				if (me != null && o != me && !Store.it.follows(me.id, o.id) && shared(me, o) > 0) {
					found.add(o);
				}
			}
			found.sort((a, b) -> shared(me, b) - shared(me, a));
			List<Map<String, Object>> list = new ArrayList<>();
			for (Store.User o : found) {
				Map<String, Object> row = row(o);
				row.put("orgHeadUrl", row.remove("headUrl"));
				row.put("city", o.city);
				row.put("desc", o.workDesc);
				list.add(row);
			}
			return list;
		});
		StubServer.route("/msg/hiAll", p -> {
			for (String to : p.get("receiverIds").split(",")) {
				if (Store.it.users.containsKey(to)) {
					Store.it.hellos.add(new String[] { p.get("userId"), to });
				}
			}
			return null;
		});
		StubServer.route("/contacts/match", p -> {
			if (!p.get("contacts").isEmpty()) {
				Store.it.contacts.put(p.get("userId"), JsonParser.parseString(p.get("contacts")).getAsJsonArray());
			}
			Set<String> known = new HashSet<>();
			for (JsonElement c : Store.it.contacts.getOrDefault(p.get("userId"), new JsonArray())) {
				for (String key : new String[] { "mobile", "email" }) {
					JsonElement v = c.getAsJsonObject().get(key);
					for (String one : v == null ? new String[0] : v.getAsString().split("@@@")) {
						if (!one.isEmpty()) {
							known.add(one.replaceAll("[ -]", ""));
						}
					}
				}
			}
			List<Map<String, Object>> details = new ArrayList<>();
			List<Long> ids = new ArrayList<>();
			for (Store.User o : Store.it.users.values()) {
				if (!o.id.equals(p.get("userId")) && (known.contains(o.mobile) || known.contains(o.email))) {
					details.add(map("refUser", o.id, "data", map("name", o.name, "headUrl", o.head, "school", o.education().school,
							"major", o.education().major, "company", o.company, "title", o.position)));
				}
			}
			// the other schoolmates, not found in the phone book, to tell too
			for (Store.User o : schoolmates(p)) {
				if (!known.contains(o.mobile) && !known.contains(o.email)) {
					ids.add(Long.valueOf(o.id));
				}
			}
			return map("detailList", details, "idList", ids);
		});
	}

	/** One user as the lists read it. */
	private static Map<String, Object> row(Store.User o) {
		List<Map<String, Object>> schools = new ArrayList<>();
		for (Store.Education e : o.educations) {
			schools.add(map("id", e.id, "school", e.school, "schoolId", e.schoolId, "major", e.major, "degree", e.degree,
					"startTime", millis(e.startTime), "userId", o.id));
		}
		return map("userId", o.id, "name", o.name, "headUrl", o.head, "company", o.company, "title", o.position,
				"industryId", industryId(o), "vip", o.vip, "tags", o.tags, "schools", schools);
	}

	/** What the tab's filter (stype) compares: 1 the company, 2 the industry, 3 the department (college), 4 the city. */
	private static String filterValue(Store.User u, int stype) {
		return stype == 1 ? u.company : stype == 2 ? industryId(u) : stype == 3 ? u.education().college : stype == 4 ? u.city : null;
	}

	/** The id of the user's industry (its second level, e.g. 0101), or "". */
	private static String industryId(Store.User u) {
		try {
			return JsonParser.parseString(u.industry).getAsJsonObject().getAsJsonObject("levelTwoIndustry").get("id").getAsString();
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static List<String> majors(Store.User u) {
		List<String> majors = new ArrayList<>();
		for (Store.Education e : u.educations) {
			majors.add(e.major);
		}
		return majors;
	}

	/** A page of users as data:{list,totalcount,pageCount}; pageKey/limitKey name the params. */
	private static Map<String, Object> page(List<Store.User> users, Params p, String pageKey, String limitKey) {
		int limit = Math.max(1, p.getInt(limitKey, 20)), from = (Math.max(1, p.getInt(pageKey, 1)) - 1) * limit;
		List<Map<String, Object>> list = new ArrayList<>();
		for (Store.User o : users.subList(Math.min(from, users.size()), Math.min(from + limit, users.size()))) {
			list.add(row(o));
		}
		return map("list", list, "totalcount", users.size(), "pageCount", (users.size() + limit - 1) / limit);
	}

	/** A page of users as data:[...] with current and total (the page count) beside it. */
	private static Reply pageV2(List<Store.User> users, Params p) {
		Map<String, Object> page = page(users, p, "page", "limit");
		return new Reply(page.get("list")).put("current", Math.max(1, p.getInt("page", 1))).put("total", page.get("pageCount"));
	}

	/** The schoolmates who joined after the asking user. */
	private static List<Store.User> newer(Params p) {
		List<Store.User> found = new ArrayList<>();
		for (Store.User o : schoolmates(p)) {
			if (Integer.parseInt(o.id) > Integer.parseInt(p.get("userId"))) {
				found.add(o);
			}
		}
		return found;
	}

	/** A name, company or tag holds the word. */
	private static boolean matches(Store.User o, String key) {
		return !key.isEmpty() && (has(o.name, key) || has(o.company, key) || o.tags.contains(key));
	}

	/** No wanted value, or the value holds it. */
	private static boolean has(String value, String wanted) {
		return wanted == null || wanted.isEmpty() || value != null && value.contains(wanted);
	}

	/** No wanted value, or the value is it. */
	private static boolean same(String value, String wanted) {
		return wanted == null || wanted.isEmpty() || wanted.equals(value);
	}

	/** How many of school, company, city, industry and tags two users share. */
	private static int shared(Store.User a, Store.User b) {
		int n = 0;
		for (String[] pair : new String[][] { { a.education().school, b.education().school }, { a.company, b.company },
				{ a.city, b.city }, { industryId(a), industryId(b) } }) {
			if (pair[0] != null && !pair[0].isEmpty() && pair[0].equals(pair[1])) {
				n++;
			}
		}
		for (String tag : a.tags) {
			if (b.tags.contains(tag)) {
				n++;
			}
		}
		return n;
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
