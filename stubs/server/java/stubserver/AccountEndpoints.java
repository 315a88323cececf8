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
 * codes (kept per mobile, read by tests through smsCode), fast login by mobile, mobile and
 * third-party binding, third-party login, password setting, tag suggestions and the self search.
 * An SMS code is not sent anywhere.
 */
public final class AccountEndpoints {

	private static final Random RANDOM = new Random();

	private AccountEndpoints() {
	}

	/** The last code "sent" to mobile, or null. */
	public static String smsCode(String mobile) {
		return Store.it.smsCodes.get(mobile);
	}

	static void register() {
		StubServer.route("/passport/fastlogin", p -> sendCode(p.get("mobile")));
		StubServer.route("/passport/bind/mobile", p -> sendCode(p.get("mobile")));
		StubServer.route("/passport/resetpassword", p -> {
			if (Store.it.byMobile(p.get("mobile")) == null) {
				throw new Fail(1, "账号不存在");
			}
			return sendCode(p.get("mobile"));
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
		// other users whose name contains the given one (and at the school, if given), a page of them
		StubServer.route("/passport/searchself", p -> {
			String name = p.get("name"), school = p.get("school");
			List<Map<String, Object>> found = new ArrayList<>();
			for (Store.User o : Store.it.users.values()) {
				if (!o.id.equals(p.get("userId")) && !name.isEmpty() && o.name != null && o.name.contains(name)
						&& (school.isEmpty() || school.equals(o.school))) {
					found.add(map("rrId", o.id, "name", o.name, "head", o.head, "school", o.school,
							"degree", o.degree, "college", o.major, "start", o.startTime));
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

	/** The signed-in account, as LoginEntity and AccountStatusResponse read it. */
	private static Map<String, Object> account(Store.User u) {
		boolean complete = u.name != null && !u.name.isEmpty() && u.school != null && !u.school.isEmpty();
		return map("userId", u.id, "token", u.token, "isComplete", complete ? 1 : 0,
				"timestamp", System.currentTimeMillis(), "initInfo", Collections.singletonMap("name", u.name),
				"myAccounts", map("mainType", u.mainType, "mobile", u.mobile, "needSetPwd", u.password == null ? 1 : 0,
						"sinaweibo", u.thirdNames.get(1), "renren", u.thirdNames.get(2), "linkedin", u.thirdNames.get(3)));
	}
}
