package stubserver;

/**
 * Stand-in for the app endpoints of api.campus.example (AppVersionApi): the version check compares
 * the client's common param versioncode with Store.it.version / forceBelow.
 */
public final class AppEndpoints {

	private AppEndpoints() {
	}

	static void register() {
		StubServer.route("/app/checkversion", p -> {
			Store s = Store.it;
			int client = p.getInt("versioncode", 0);
			int need = client < s.forceBelow ? 2 : client < s.version ? 1 : 0;
			return StubServer.map("needupdate", need, "inform", s.inform, "leftButton", need == 2 ? "退出" : "以后再说",
					"rightButton", "立即更新", "updateTitle", s.updateTitle, "updateDesc", s.updateDesc, "url", s.updateUrl);
		});
	}
}
