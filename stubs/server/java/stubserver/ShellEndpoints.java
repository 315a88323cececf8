package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Params;

import static stubserver.StubServer.map;

/**
 * Stand-in for the shell's endpoints: the return-to-app statistics (stats.campus.example, sent at
 * start by JwMobileService and MainActivity), the settings screens' bound accounts and unbinding
 * (AccountBindActivity) and feedback (FeedBackActivity). Feedback is kept here, not sent anywhere.
 */
public final class ShellEndpoints {

	/** Per user: how many returns to the app were reported. */
	public static final Map<String, Integer> backToFront = new ConcurrentHashMap<>();
	/** Each feedback as {userId, content}. */
	public static final List<String[]> feedbacks = new ArrayList<>();

	private ShellEndpoints() {
	}

	static void register() {
		StubServer.route("/statistics/backtofront", p -> {
			backToFront.merge(p.get("userId"), Math.max(1, p.getInt("count", 1)), Integer::sum);
			return null;
		});
		StubServer.route("/passport/myaccounts", p -> {
			Store.User u = user(p);
			return map("myAccounts", map("mainType", u.mainType, "mobile", u.mobile,
					"setPassword", u.password == null ? 0 : 1, "needSetPwd", u.password == null ? 1 : 0,
					"sinaweibo", u.thirdNames.get(1), "renren", u.thirdNames.get(2), "linkedin", u.thirdNames.get(3)));
		});
		// 206 not bound; 207 the account is the only way left to sign in
		StubServer.route("/passport/unbind", p -> {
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
		StubServer.route("/app/feedback", p -> {
			user(p);
			synchronized (feedbacks) {
				feedbacks.add(new String[] { p.get("userId"), p.get("content") });
			}
			return null;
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
