package stubserver;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

/**
 * Stand-in for the upload endpoints (api.campus.example, api.chat.example): each keeps the file it
 * is sent in Store.files and answers the address it is then served at, in the keys its caller reads:
 * a chat image (url), a voice message (domain and path), an avatar (middle, also kept as the user's
 * head) and a business card.
 */
public final class FileEndpoints {

	private FileEndpoints() {
	}

	static void register() {
		StubServer.route("/fileupload/uploadsmImg", p -> new Reply(null).put("url", "http://" + p.host + keep(p, "headUrl", ".jpg")));
		StubServer.route("/fileupload/uploadAudio", p -> new Reply(null).put("domain", "http://" + p.host).put("path", keep(p, "file", ".mp3")));
		StubServer.route("/fileupload/updateHeadPic", p -> {
			String url = "http://" + p.host + keep(p, "file", ".jpg");
			Store.User u = Store.it.users.get(p.get("userId"));
			if (u != null) {
				u.head = url;
			}
			return new Reply(null).put("middle", url);
		});
		StubServer.route("/fileupload/loadcard", p -> "http://" + p.host + keep(p, "file", ".jpg"));
	}

	/** The file part's bytes, kept; a request without it fails. */
	private static String keep(Params p, String part, String suffix) throws Fail {
		byte[] bytes = p.file(part);
		if (bytes == null) {
			throw new Fail(1, "没有文件");
		}
		return Store.it.keepFile(bytes, suffix);
	}
}
