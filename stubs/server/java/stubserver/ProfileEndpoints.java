package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

import static stubserver.StubServer.map;

/**
 * Stand-in for the profile endpoints of api.campus.example: the user's verification state
 * (Store.User.vip) that the profile tab loads when shown (ProfileFragmentMain) and the request for
 * it (apply4v, kept in Store.User.vipApplication); the signed-in user's profile
 * (ProfileApi.getMyProfile, JwMobileService) and another user's with the follow between them
 * (ProfileApi.getOtherProfile), both from Store.User; the edits of the card, tags (a new tag's id
 * from tag/add), work description and contacts, of the work history and of the schools (also on
 * api.school.example), kept on Store.User; the schoolmates offered for the schoolmate step (six at
 * a time, from the other users of the school); the follow lists from Store.follows; the company
 * names and titles that users hold, as suggestions for what the user types. An industry the app
 * sends (its sub-industry id, or the name it shows) is kept as the JSON the app reads, named from
 * the industry list the app ships (src/main/assets/JWIndustry).
 */
public final class ProfileEndpoints {

	private static final Gson GSON = new Gson();

	private ProfileEndpoints() {
	}

	static void register() {
		StubServer.route("/profile/vipstatus", p -> map("vip", FollowEndpoints.user(p).vip));
		// 11: a request waits already, 12: verified; the app takes both as submitted
		StubServer.route("/profile/apply4v", p -> {
			Store.User u = FollowEndpoints.user(p);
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
			Store.User u = FollowEndpoints.user(p);
			List<Store.User> mates = new ArrayList<>();
			for (Store.User o : Store.it.users.values()) {
				for (Store.Education e : o.educations) {
					if (o != u && !mates.contains(o) && !p.get("school").isEmpty() && p.get("school").equals(e.school)) {
						mates.add(o);
					}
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
		StubServer.route("/profile/myProfile", p -> profile(FollowEndpoints.user(p)));
		StubServer.route("/profile/otherProfile", p -> {
			Store.User me = FollowEndpoints.user(p), o = Store.it.users.get(p.get("targetId"));
			if (o == null) {
				throw new Fail(1, "用户不存在");
			}
			return map("follow", Store.it.followType(me.id, o.id), "userInfo", profile(o));
		});
		// the card: each field the app sends (a field left out stays as it was)
		StubServer.route("/profile/updateUserProfile", p -> {
			Store.User u = FollowEndpoints.user(p);
			u.name = p.fields.getOrDefault("name", u.name);
			u.company = p.fields.getOrDefault("company", u.company);
			u.department = p.fields.getOrDefault("department", u.department);
			u.position = p.fields.getOrDefault("title", u.position);
			u.city = p.fields.getOrDefault("city", u.city);
			u.workDesc = p.fields.getOrDefault("workDesc", u.workDesc);
			if (p.fields.containsKey("industry")) {
				u.industry = industry(p.get("industry"));
			}
			return null;
		});
		// tagId: the ids of the tags picked, comma-separated
		StubServer.route("/profile/updateUserTag", p -> {
			Store.User u = FollowEndpoints.user(p);
			u.tags.clear();
			for (String id : p.get("tagId").split(",")) {
				if (Store.it.tagText(Integer.parseInt(id.trim())) != null) {
					u.tags.add(Store.it.tagText(Integer.parseInt(id.trim())));
				}
			}
			return null;
		});
		// a tag typed in the tags editor (api.example): kept, its id at the reply's top, as TagAddCallback reads it
		StubServer.route("/tag/add", p -> new Reply(null).put("id", Store.it.tagId(p.get("tagStr"))));
		StubServer.route("/profile/updateWorkDesc", p -> {
			FollowEndpoints.user(p).workDesc = p.get("workDesc");
			return null;
		});
		// contactJson: [{"t":"email"|"mobile","v":...}]; an empty value clears it
		StubServer.route("/profile/updateContactInfo", p -> {
			Store.User u = FollowEndpoints.user(p);
			for (JsonElement e : JsonParser.parseString(p.get("contactJson")).getAsJsonArray()) {
				String t = e.getAsJsonObject().get("t").getAsString(), v = e.getAsJsonObject().get("v").getAsString();
				if ("email".equals(t)) {
					u.email = v.isEmpty() ? null : v;
				} else if ("mobile".equals(t)) {
					u.mobile = v.isEmpty() ? null : v;
				}
			}
			return null;
		});
		// a job gets a new id; the answer names its company page and how many others work there
		StubServer.route("/profile/addUserCompany", p -> {
			Store.Profession j = new Store.Profession(Store.it.newId());
			FollowEndpoints.user(p).professions.add(j);
			return job(p, j);
		});
		StubServer.route("/profile/updateUserCompany", p -> job(p, job(p)));
		StubServer.route("/profile/deleteUserCompany", p -> {
			FollowEndpoints.user(p).professions.remove(job(p));
			return null;
		});
		// a school gets a new id, the answer's data
		StubServer.route("/profile/addUserSchool", p -> {
			Store.Education e = new Store.Education(Store.it.newId());
			FollowEndpoints.user(p).educations.add(e);
			return school(p, e);
		});
		StubServer.route("/profile/updateUserSchool", p -> school(p, school(p)));
		StubServer.route("/profile/deleteUserSchool", p -> {
			Store.Education e = school(p);
			FollowEndpoints.user(p).educations.remove(e);
			return Integer.parseInt(e.id);
		});
		// type 1 the users I follow, 2 those who follow me; offset is the page, newest follow first
		StubServer.route("/follow/followings", p -> follows(p, true));
		StubServer.route("/follow/followers", p -> follows(p, false));
		// the card companies and jobs of all users that contain key, each once
		StubServer.route("/search/suggest/company", p -> {
			String key = p.get("key").trim().toLowerCase();
			Set<String> found = new LinkedHashSet<>();
			for (Store.User o : Store.it.users.values()) {
				found.add(o.company);
				for (Store.Profession j : o.professions) {
					found.add(j.company);
				}
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (String c : found) {
				if (c != null && !c.isEmpty() && !key.isEmpty() && c.toLowerCase().contains(key)) {
					list.add(map("id", Store.it.companyId(c), "val", c));
				}
			}
			return list;
		});
		// the card titles and job titles of all users that contain key, each once
		StubServer.route("/search/suggest/title", p -> {
			String key = p.get("key").trim();
			Set<String> found = new LinkedHashSet<>();
			for (Store.User o : Store.it.users.values()) {
				found.add(o.position);
				for (Store.Profession j : o.professions) {
					found.add(j.title);
				}
			}
			List<Map<String, Object>> list = new ArrayList<>();
			for (String t : found) {
				if (t != null && !key.isEmpty() && t.contains(key)) {
					list.add(map("id", list.size() + 1, "val", t));
				}
			}
			return list;
		});
	}

	/** A user's whole profile, as User.parser reads it. */
	static Map<String, Object> profile(Store.User u) {
		List<Map<String, Object>> accounts = new ArrayList<>(), jobs = new ArrayList<>(), schools = new ArrayList<>(),
				tags = new ArrayList<>(), contact = new ArrayList<>();
		for (Map.Entry<Integer, String> e : u.thirdIds.entrySet()) {
			accounts.add(map("thirdId", String.valueOf(e.getKey()), "thirdUserId", e.getValue(), "nickName",
					u.thirdNames.get(e.getKey())));
		}
		for (Store.Profession j : u.professions) {
			jobs.add(map("id", j.id, "userId", u.id, "company", j.company, "companyId", j.company == null ? null
					: Store.it.companyId(j.company), "title", j.title, "department", j.department, "workDesc", j.workDesc,
					"startTime", FriendsEndpoints.millis(j.startTime), "endTime", j.current ? null
					: FriendsEndpoints.millis(j.endTime), "isCurrent", j.current ? "1" : "0"));
		}
		for (Store.Education e : u.educations) {
			schools.add(school(u, e));
		}
		for (String t : u.tags) {
			tags.add(map("id", Store.it.tagId(t), "tagStr", t));
		}
		if (u.mobile != null) {
			contact.add(map("t", "mobile", "v", u.mobile));
		}
		if (u.email != null) {
			contact.add(map("t", "email", "v", u.email));
		}
		return map("userProfileWrap", map("userProfile", map("userId", u.id, "name", u.name, "xUrl", u.head, "city", u.city,
				"industry", u.industry, "company", u.company, "department", u.department, "title", u.position, "workDesc",
				u.workDesc, "vip", u.vip, "contact", GSON.toJson(contact))), "accountList", accounts, "userCompanyList", jobs,
				"userSchoolList", schools, "tagList", tags, "userTrace", map("lastLoginTime", u.lastLogin));
	}

	private static Map<String, Object> school(Store.User u, Store.Education e) {
		String end = FriendsEndpoints.millis(e.endTime);
		return map("id", e.id, "userId", u.id, "school", e.school, "schoolId", e.schoolId, "college", e.college, "major",
				e.major, "degree", e.degree, "otherDesc", e.otherDesc, "startTime", FriendsEndpoints.millis(e.startTime),
				"endTime", end, "isCurrent", end == null ? 1 : 0);
	}

	/** The asking user's job with the id sent. */
	private static Store.Profession job(Params p) throws Fail {
		for (Store.Profession j : FollowEndpoints.user(p).professions) {
			if (j.id.equals(p.get("id"))) {
				return j;
			}
		}
		throw new Fail(1, "工作经历不存在");
	}

	/** Keeps the job as sent; the answer: its id, its company page and the colleagues there. */
	private static Map<String, Object> job(Params p, Store.Profession j) {
		j.company = p.get("company");
		j.title = p.get("title");
		j.department = p.get("department");
		j.workDesc = p.get("work_desc");
		j.startTime = p.get("start_time");
		j.endTime = p.get("end_time");
		j.current = "1".equals(p.get("isCurrent")) || j.endTime.isEmpty();
		int colleagues = 0;
		for (Store.User o : Store.it.users.values()) {
			for (Store.Profession other : o.professions) {
				colleagues += other != j && j.company.equals(other.company) ? 1 : 0;
			}
		}
		return map("id", Long.parseLong(j.id), "page_id", Store.it.companyId(j.company), "name", j.company, "count", colleagues);
	}

	/** The asking user's school with the id sent. */
	private static Store.Education school(Params p) throws Fail {
		for (Store.Education e : FollowEndpoints.user(p).educations) {
			if (e.id.equals(p.get("id"))) {
				return e;
			}
		}
		throw new Fail(1, "教育经历不存在");
	}

	/** Keeps the school as sent (the update leaves out college and the description when the app does); its id. */
	private static Object school(Params p, Store.Education e) {
		e.school = p.get("school");
		e.schoolId = p.get("schoolId");
		e.major = p.get("major");
		e.college = p.fields.getOrDefault("college", e.college);
		e.degree = p.get("degree");
		e.otherDesc = p.fields.getOrDefault("other_desc", e.otherDesc);
		e.startTime = p.get("start_time");
		e.endTime = p.get("end_time");
		return Integer.parseInt(e.id);
	}

	private static Map<String, Object> follows(Params p, boolean following) throws Fail {
		String me = FollowEndpoints.user(p).id;
		List<Store.Follow> found = new ArrayList<>();
		for (Store.Follow f : Store.it.follows) {
			if (f.on && (following ? f.from : f.to).equals(me) && Store.it.users.containsKey(following ? f.to : f.from)) {
				found.add(f);
			}
		}
		found.sort((a, b) -> Long.compare(b.time, a.time));
		int count = Math.max(1, p.getInt("count", 20)), page = Math.max(0, p.getInt("offset", 0));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Store.Follow f : found.subList(Math.min(page * count, found.size()), Math.min((page + 1) * count, found.size()))) {
			Store.User o = Store.it.users.get(following ? f.to : f.from);
			List<Map<String, Object>> schools = new ArrayList<>();
			for (Store.Education e : o.educations) {
				schools.add(school(o, e));
			}
			String industryId = o.industry == null || !o.industry.startsWith("{") ? null : JsonParser.parseString(o.industry)
					.getAsJsonObject().getAsJsonObject("levelTwoIndustry").get("id").getAsString();
			list.add(map("userId", Integer.parseInt(o.id), "name", o.name, "headUrl", o.head, "company", o.company, "title",
					o.position, "industryId", industryId, "vip", o.vip, "followType", Store.it.followType(me, o.id), "tags",
					o.tags, "schools", schools));
		}
		return map("offset", page, "pageCount", (found.size() + count - 1) / count, "list", list);
	}

	/** The industry JSON for a sub-industry id or name of the app's list; other text as sent. */
	private static String industry(String sent) {
		try {
			for (JsonElement one : JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/main/assets/JWIndustry")),
					StandardCharsets.UTF_8)).getAsJsonArray()) {
				JsonObject parent = one.getAsJsonObject();
				for (JsonElement two : parent.getAsJsonArray("subCategoryList")) {
					JsonObject sub = two.getAsJsonObject();
					if (sent.equals(sub.get("industrySubID").getAsString()) || sent.equals(sub.get("name").getAsString())) {
						return GSON.toJson(map("levelOneIndustry", map("id", parent.get("industryID").getAsString(), "name",
								parent.get("name").getAsString(), "parentId", parent.get("parentID").getAsString()),
								"levelTwoIndustry", map("id", sub.get("industrySubID").getAsString(), "name",
										sub.get("name").getAsString(), "parentId", parent.get("industryID").getAsString())));
					}
				}
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return sent;
	}
}
