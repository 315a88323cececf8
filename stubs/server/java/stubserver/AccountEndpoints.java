package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

import static stubserver.StubServer.map;

/**
 * Stand-in for the passport endpoints of api.campus.example (PassportApi, PassportBindApi): SMS
 * codes (kept per mobile, read by tests through smsCode), fast login by mobile, password login by
 * mobile or email, reset (a code by SMS, or a mail that goes nowhere) and change, tourist login,
 * mobile and third-party binding and unbinding, third-party login, the bound accounts, tag
 * suggestions, the self search and claiming a matched profile; the new user's basic profile
 * (profile/addUserProfile) and the wizard's school guide (buddy/guide); and the client activation
 * of stats.campus.example; and the school table (univ/all, univ/change), which holds SCHOOLS as of
 * SCHOOLS_DATE. An SMS code is not sent anywhere.
 */
public final class AccountEndpoints {

	private static final Random RANDOM = new Random();

	/** The schools (v name, p pinyin, n departments) and the date they were last changed. */
	public static final List<Map<String, Object>> SCHOOLS = new ArrayList<>();
	public static final long SCHOOLS_DATE = 1420070400000L;

	static {
		SCHOOLS.add(school("清华大学", "qinghuadaxue", "计算机科学与技术系", "电子工程系"));
		SCHOOLS.add(school("北京大学", "beijingdaxue", "数学科学学院", "中国语言文学系"));
		SCHOOLS.add(school("复旦大学", "fudandaxue", "经济学院", "新闻学院"));
	}

	private static Map<String, Object> school(String name, String pinyin, String... departments) {
		List<Map<String, Object>> n = new ArrayList<>();
		for (String d : departments) {
			n.add(map("v", d));
		}
		return map("v", name, "p", pinyin, "n", n);
	}

	private AccountEndpoints() {
	}

	/** The last code "sent" to mobile, or null. */
	public static String smsCode(String mobile) {
		return Store.it.smsCodes.get(mobile);
	}

	static void register() {
		StubServer.route("/statistics/activeClient", p -> null);
		StubServer.route("/univ/all", p -> new Reply(map("all", SCHOOLS)).put("lastUpdateDate", SCHOOLS_DATE));
		// all schools for a client older than SCHOOLS_DATE, none otherwise
		StubServer.route("/univ/change", p -> {
			boolean old = Long.parseLong("0" + p.get("time").trim()) < SCHOOLS_DATE;
			return map("add", old ? SCHOOLS : new ArrayList<>(), "del", new ArrayList<>(), "lastUpdateDate", SCHOOLS_DATE);
		});

		// the password as the app sends it (hashed); an unknown account and a wrong password read alike
		StubServer.route("/passport/login", p -> {
			Store.User u = Store.it.byAccount(p.get("account"));
			if (u == null || u.password == null || !u.password.equals(p.get("password"))) {
				throw new Fail(1, "账号或密码错误");
			}
			u.login();
			return account(u);
		});
		StubServer.route("/passport/resetpassword/confirm", p -> {
			String mobile = p.get("mobile");
			checkCode(mobile, p.get("code"));
			Store.User u = Store.it.byMobile(mobile);
			if (u == null) {
				throw new Fail(1, "账号不存在");
			}
			Store.it.smsCodes.remove(mobile);
			u.password = p.get("password");
			u.login();
			return account(u);
		});
		StubServer.route("/passport/changepassword", p -> {
			Store.User u = user(p);
			if (u.password == null || !u.password.equals(p.get("oldPassword"))) {
				throw new Fail(103, "原密码错误");
			}
			u.password = p.get("password");
			return null;
		});
		// a new account of its own (mainType -1) for each tourist
		StubServer.route("/passport/tourist", p -> {
			Store.User u = Store.it.newUser(-1);
			u.login();
			return map("userId", u.id, "token", u.token, "isComplete", 0);
		});
		// the user takes over the matched profile: its fields fill the user's empty ones, and it goes
		StubServer.route("/passport/claimprofile", p -> {
			Store.User u = user(p), t = Store.it.users.get(p.get("targetId"));
			if (t == null || t == u) {
				throw new Fail(1, "档案不存在");
			}
			u.head = u.head != null ? u.head : t.head;
			u.company = u.company != null ? u.company : t.company;
			u.position = u.position != null ? u.position : t.position;
			if (u.educations.isEmpty()) {
				u.educations.addAll(t.educations);
			} else if (u.education().degree == null) {
				u.education().degree = t.education().degree;
			}
			if (u.tags.isEmpty()) {
				u.tags.addAll(t.tags);
			}
			Store.it.users.remove(t.id);
			return null;
		});
		StubServer.route("/passport/accounts", p -> {
			Store.User u = user(p);
			return map("myAccounts", map("mainType", u.mainType, "mobile", u.mobile, "email", u.email, "sinaweibo", third(u, 1),
					"renren", third(u, 2), "linkedin", third(u, 3), "setPassword",
					u.password == null ? "0" : "1", "needSetPwd", u.password == null ? "1" : "0"));
		});
		// 206: not bound; 207: the only way left to sign in
		StubServer.route("/passport/thirdunbind", p -> {
			Store.User u = user(p);
			int type = p.getInt("type", 0);
			if (!u.thirdIds.containsKey(type)) {
				throw new Fail(206, "未绑定该账号");
			}
			if (u.mobile == null && u.thirdIds.size() == 1) {
				throw new Fail(207, "不能解绑唯一的账号");
			}
			u.thirdIds.remove(type);
			u.thirdNames.remove(type);
			return null;
		});
		StubServer.route("/passport/fastlogin", p -> sendCode(p.get("mobile")));
		StubServer.route("/passport/bind/mobile", p -> sendCode(p.get("mobile")));
		// a mobile gets a code; an email gets the reset mail, which is not sent anywhere
		StubServer.route("/passport/resetpassword", p -> {
			Store.User u = Store.it.byAccount(p.get("mobile"));
			if (u == null) {
				throw new Fail(1, "账号不存在");
			}
			return p.get("mobile").equals(u.mobile) ? sendCode(u.mobile) : null;
		});
		// type "1": a registered mobile is asked first (509); type "2": log in to it
		StubServer.route("/passport/fastlogin/confirm", p -> {
			String mobile = p.get("mobile");
			checkCode(mobile, p.get("code"));
			Store.User u = Store.it.byMobile(mobile);
			if (u != null && "1".equals(p.get("type"))) {
				throw new Fail(509, "该手机号已注册，是否直接登录？");
			}
			if (u == null) {
				u = Store.it.newUser(0);
				u.mobile = mobile;
			}
			Store.it.smsCodes.remove(mobile);
			u.login();
			return account(u);
		});
		// force moves a mobile that another account holds
		StubServer.route("/passport/bind/confirm", p -> {
			Store.User u = user(p);
			String mobile = p.get("mobile");
			checkCode(mobile, p.get("code"));
			if (mobile.equals(u.mobile)) {
				throw new Fail(211, "已绑定该手机号");
			}
			Store.User other = Store.it.byMobile(mobile);
			if (other != null && !"true".equals(p.get("force"))) {
				throw new Fail(509, "该手机号已注册");
			}
			if (other != null) {
				other.mobile = null;
			}
			u.mobile = mobile;
			Store.it.smsCodes.remove(mobile);
			if (u.token == null) {
				u.login();
			}
			return new Reply(account(u)).put("userId", u.id).put("token", u.token);
		});
		StubServer.route("/passport/setpassword", p -> {
			Store.User u = user(p);
			if (u.password != null) {
				throw new Fail(503, "密码已设置，请重新登录");
			}
			u.password = p.get("password");
			return null;
		});
		StubServer.route("/passport/thirdlogin", p -> {
			int type = p.getInt("type", 0);
			Store.User u = Store.it.byThird(type, p.get("thirdId"));
			if (u == null) {
				u = Store.it.newUser(type);
				u.name = p.get("name");
			}
			bindThird(u, p);
			u.login();
			return account(u);
		});
		StubServer.route("/passport/thirdbind", p -> {
			bindThird(user(p), p);
			return null;
		});
		// the company and position, then tags of users at the same company or in the same position
		StubServer.route("/passport/personaltag", p -> {
			String company = p.get("company"), position = p.get("position");
			Set<String> found = new LinkedHashSet<>();
			found.add(company);
			found.add(position);
			for (Store.User o : Store.it.users.values()) {
				if (company.equals(o.company) || position.equals(o.position)) {
					found.addAll(o.tags);
				}
			}
			found.remove("");
			List<Map<String, Object>> tags = new ArrayList<>();
			for (String t : found) {
				if (tags.size() < p.getInt("count", 20)) {
					tags.add(map("id", Store.it.tagId(t), "tagStr", t));
				}
			}
			return tags;
		});
		// the basic profile of a new user (InputBasicInfoActivity): the school is the first one
		StubServer.route("/profile/addUserProfile", p -> {
			Store.User u = user(p);
			u.name = p.get("name");
			if (u.educations.isEmpty()) {
				u.educations.add(new Store.Education(Store.it.newId()));
			}
			Store.Education e = u.education();
			e.school = p.get("school");
			e.major = p.get("college");
			e.startTime = p.get("start_time");
			e.degree = p.get("degree");
			return null;
		});
		// the onboarding wizard: the other users at the school, newest first, and slogans that count them
		StubServer.route("/buddy/guide", p -> {
			String school = p.get("school");
			List<Map<String, Object>> found = new ArrayList<>();
			for (Store.User o : Store.it.users.values()) {
				if (!o.id.equals(p.get("userId")) && o.name != null && school.equals(o.education().school)) {
					found.add(0, map("name", o.name, "title", o.position != null ? o.position : o.company, "imgUrl", o.head));
				}
			}
			return map("slogan1", school + "已有" + found.size() + "位校友在这里", "slogan2",
					"选几个标签，让" + school + "的" + found.size() + "位校友认识你", "user", found);
		});
		// other users whose name contains the given one (and at the school, if given), a page of them
		StubServer.route("/passport/searchself", p -> {
			String name = p.get("name"), school = p.get("school");
			List<Map<String, Object>> found = new ArrayList<>();
			for (Store.User o : Store.it.users.values()) {
				if (!o.id.equals(p.get("userId")) && !name.isEmpty() && o.name != null && o.name.contains(name)
						&& (school.isEmpty() || school.equals(o.education().school))) {
					Store.Education e = o.education();
					found.add(map("rrId", o.id, "name", o.name, "head", o.head, "school", e.school,
							"degree", e.degree, "college", e.major, "start", e.startTime));
				}
			}
			int size = Math.max(1, p.getInt("size", 10)), from = (Math.max(1, p.getInt("page", 1)) - 1) * size;
			List<Map<String, Object>> page = found.subList(Math.min(from, found.size()),
					Math.min(from + size, found.size()));
			return new Reply(null).put("profileData",
					map("count", found.size(), "total", (found.size() + size - 1) / size, "data", page));
		});
	}

	private static Object sendCode(String mobile) {
		Store.it.smsCodes.put(mobile, String.format("%04d", RANDOM.nextInt(10000)));
		return null;
	}

	private static void checkCode(String mobile, String code) throws Fail {
		if (!code.equals(Store.it.smsCodes.get(mobile))) {
			throw new Fail(506, "验证码错误");
		}
	}

	private static Store.User user(Params p) throws Fail {
		Store.User u = Store.it.users.get(p.get("userId"));
		if (u == null) {
			throw new Fail(1, "用户不存在");
		}
		return u;
	}

	private static void bindThird(Store.User u, Params p) {
		int type = p.getInt("type", 0);
		u.thirdIds.put(type, p.get("thirdId"));
		u.thirdNames.put(type, p.get("name"));
	}

	/** A bound account's name, or its id when it came without one; null when not bound. */
	private static String third(Store.User u, int type) {
		String name = u.thirdNames.get(type);
		return name == null || name.isEmpty() ? u.thirdIds.get(type) : name;
	}

	/** The signed-in account, as LoginEntity and AccountStatusResponse read it. */
	private static Map<String, Object> account(Store.User u) {
		String school = u.education().school;
		boolean complete = u.name != null && !u.name.isEmpty() && school != null && !school.isEmpty();
		return map("userId", u.id, "token", u.token, "isComplete", complete ? 1 : 0,
				"timestamp", System.currentTimeMillis(), "initInfo", Collections.singletonMap("name", u.name),
				"myAccounts", map("mainType", u.mainType, "mobile", u.mobile, "email", u.email, "needSetPwd", u.password == null ? 1 : 0,
						"sinaweibo", u.thirdNames.get(1), "renren", u.thirdNames.get(2), "linkedin", u.thirdNames.get(3)));
	}
}
