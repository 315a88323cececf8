package stubserver;

/**
 * Stand-in for the app endpoints of api.campus.example (AppVersionApi): the version check compares
 * the client's common param versioncode with Store.it.version / forceBelow, for a user it knows.
 */
public final class AppEndpoints {

	private AppEndpoints() {
	}

	static void register() {
		StubServer.route("/app/checkversion", p -> {
			Store s = Store.it;
			if (!s.users.containsKey(p.get("userId"))) {
				throw new StubServer.Fail(1, "用户不存在");
			}
			int client = p.getInt("versioncode", 0);
			int need = client < s.forceBelow ? 2 : client < s.version ? 1 : 0;
			return StubServer.map("needupdate", need, "inform", s.inform, "leftButton", need == 2 ? "退出" : "以后再说",
					"rightButton", "立即更新", "updateTitle", s.updateTitle, "updateDesc", s.updateDesc, "url", s.updateUrl);
		});
	}
}
