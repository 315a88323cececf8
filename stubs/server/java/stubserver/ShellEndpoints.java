package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Params;

/**
 * Stand-in for the shell's endpoints: the return-to-app statistics (stats.campus.example, sent at
 * start by JwMobileService and MainActivity) and the settings screen's feedback (FeedBackActivity).
 * Feedback is kept here, not sent anywhere.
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
	}

	private static Store.User user(Params p) throws Fail {
		Store.User u = Store.it.users.get(p.get("userId"));
		if (u == null) {
			throw new Fail(1, "用户不存在");
		}
		return u;
	}
}
