package stubserver;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import stubserver.StubServer.Raw;

import static stubserver.StubServer.map;

/**
 * Stand-in for LinkedIn's sign-in service (www.linkedin.com, api.linkedin.com), which can't be had
 * here: it signs no one in for real. A member who approved the app is one of Store.linkedinMembers,
 * by the authorization code the approval gave; the token request trades that code for an access
 * token, and the profile request answers that member's profile in LinkedIn's own JSON (no
 * status/message form). An unknown code or token gets 400 or 401.
 */
public final class LinkedinEndpoints {

	private static final Gson GSON = new Gson();

	private LinkedinEndpoints() {
	}

	static void register() {
		StubServer.route("/uas/oauth2/accessToken", p -> {
			if (!Store.it.linkedinMembers.containsKey(p.get("code"))) {
				return json(400, map("error", "invalid_grant"));
			}
			String token = UUID.randomUUID().toString();
			Store.it.linkedinTokens.put(token, p.get("code"));
			return json(200, map("access_token", token, "expires_in", 5184000));
		});
		StubServer.routePrefix("/v1/people/", p -> {
			String[] m = Store.it.linkedinMembers.get(Store.it.linkedinTokens.get(p.get("oauth2_access_token")));
			if (m == null) {
				return json(401, map("status", 401, "message", "Invalid access token."));
			}
			return json(200, map("id", m[0], "firstName", m[1], "lastName", m[2], "formattedName", m[1] + " " + m[2], "headline", m[3],
					"siteStandardProfileRequest", map("url", "https://www.linkedin.com/profile/view?id=" + m[0] + "&authType=name")));
		});
	}

	private static Raw json(int code, Object body) {
		return new Raw(code, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}
}
