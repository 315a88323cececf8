package stubserver;

import stubserver.StubServer.Fail;

import static stubserver.StubServer.map;

/**
 * Stand-in for the profile endpoints of api.campus.example that the profile tab loads when shown
 * (ProfileFragmentMain): the user's verification state, Store.User.vip.
 */
public final class ProfileEndpoints {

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
	}
}
