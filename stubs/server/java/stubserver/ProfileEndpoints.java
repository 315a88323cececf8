package stubserver;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;

import static stubserver.StubServer.map;

/**
 * Stand-in for the profile endpoints of api.campus.example: the user's verification state
 * (Store.User.vip) that the profile tab loads when shown (ProfileFragmentMain); the signed-in
 * user's profile (ProfileApi.getMyProfile, JwMobileService) and another user's with the follow
 * between them (ProfileApi.getOtherProfile), both from Store.User; the company names that users
 * hold, as suggestions for what the user types.
 */
public final class ProfileEndpoints {

	private static final Gson GSON = new Gson();

	private ProfileEndpoints() {
	}

	static void register() {
		StubServer.route("/profile/vipstatus", p -> {
			Store.User u = Store.it.users.get(p.get("userId"));
			if (u == null) {
				throw new Fail(1, "用户不存在");
			}
			return map("vip", u.vip);
		});
		StubServer.route("/profile/myProfile", p -> profile(FollowEndpoints.user(p)));
		StubServer.route("/profile/otherProfile", p -> {
			Store.User me = FollowEndpoints.user(p), o = Store.it.users.get(p.get("targetId"));
			if (o == null) {
				throw new Fail(1, "用户不存在");
			}
			return map("follow", Store.it.followType(me.id, o.id), "userInfo", profile(o));
		});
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
			String end = FriendsEndpoints.millis(e.endTime);
			schools.add(map("id", e.id, "userId", u.id, "school", e.school, "schoolId", e.schoolId, "college", e.college,
					"major", e.major, "degree", e.degree, "otherDesc", e.otherDesc, "startTime",
					FriendsEndpoints.millis(e.startTime), "endTime", end, "isCurrent", end == null ? 1 : 0));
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
}
