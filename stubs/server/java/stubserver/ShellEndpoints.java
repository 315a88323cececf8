package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Params;
import stubserver.StubServer.Raw;

import static stubserver.StubServer.map;

/**
 * Stand-in for the shell's endpoints: the return-to-app statistics (stats.campus.example, sent at
 * start by JwMobileService and MainActivity) and the settings screen's feedback (FeedBackActivity).
 * Feedback is kept here, not sent anywhere. Also the settings screen's check of the current password
 * (api.example, over https: the password held, hashed as the app sends it, against the one sent) and
 * the page of recommended apps (AppRecommendActivity's WebView), which recommends none.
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
		StubServer.route("/app/feedback", p -> {
			user(p);
			synchronized (feedbacks) {
				feedbacks.add(new String[] { p.get("userId"), p.get("content") });
			}
			return null;
		});
		StubServer.route("/passport/validate/password", p -> {
			String held = user(p).password;
			return map("correct", held != null && held.equals(p.get("password")) ? 1 : 0);
		});
		StubServer.route("/app/recommend", p -> new Raw(200, "text/html; charset=utf-8", ("<html><head><title>应用推荐</title></head>"
				+ "<body><h3>应用推荐</h3><p>暂无推荐的应用</p></body></html>").getBytes(StandardCharsets.UTF_8)));
	}

	private static Store.User user(Params p) throws Fail {
		Store.User u = Store.it.users.get(p.get("userId"));
		if (u == null) {
			throw new Fail(1, "用户不存在");
		}
		return u;
	}
}
