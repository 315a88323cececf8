package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's HTTP hosts (api.campus.example, api.example, service.example, ...): one
 * server on 127.0.0.1:80, and with TLS on 127.0.0.1:443, for any Host, routed by path only
 * (stubs/hosts points the names here). The TLS key is the one the build makes (system property
 * stubserver.keystore, a PKCS12 file with password changeit); the JVM trusts it through
 * javax.net.ssl.trustStore. Each answer is {"status":0,"message":"ok","data":...}, or
 * {"status":n,"message":...,"data":null} when an endpoint fails; a file kept in Store.files is served
 * as it is; an unknown path gets HTTP 404. Areas (AppEndpoints, AccountEndpoints, ...) register their
 * paths, or a path prefix for paths that end in an id; what calls send is kept in Store.
 */
public final class StubServer {

	/** One path: takes the request params and gives the data value, or throws Fail. */
	public interface Endpoint {
		Object answer(Params p) throws Fail;
	}

	/** A non-zero status and its message. */
	public static final class Fail extends Exception {
		final int status;

		public Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** Data plus keys beside status/message, for response classes that read outside "data". */
	public static final class Reply {
		final Object data;
		final Map<String, Object> top = new LinkedHashMap<>();

		public Reply(Object data) {
			this.data = data;
		}

		public Reply put(String key, Object value) {
			top.put(key, value);
			return this;
		}
	}

	/** An answer sent as it is, outside the status/message/data form. */
	public static final class Raw {
		final int code;
		final String type;
		final byte[] body;

		public Raw(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	/** Query and body params: plain fields as strings, file parts as bytes. */
	public static final class Params {
		/** The request's path, for a prefix route to read the id at its end, and its Host header. */
		public String path, host;
		final Map<String, String> fields = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();

		/** The field, or "" when absent. */
		public String get(String key) {
			String v = fields.get(key);
			return v == null ? "" : v;
		}

		public int getInt(String key, int def) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The file part's bytes, or null. */
		public byte[] file(String key) {
			return files.get(key);
		}
	}

	/** Each area's register(); a new area adds itself here. */
	private static final Runnable[] AREAS = { AppEndpoints::register, AccountEndpoints::register, FriendsEndpoints::register,
			ShellEndpoints::register, ProfileEndpoints::register, FeedEndpoints::register, FollowEndpoints::register,
			FileEndpoints::register, LinkedinEndpoints::register };

	private static final Map<String, Endpoint> routes = new HashMap<>(), prefixRoutes = new HashMap<>();
	private static final Gson GSON = new Gson();
	private static final Gson WITH_NULLS = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static HttpServer server, tlsServer;

	static {
		for (Runnable area : AREAS) {
			area.run();
		}
	}

	private StubServer() {
	}

	public static void route(String path, Endpoint endpoint) {
		routes.put(path, endpoint);
	}

	/** Every path that starts with prefix and has no exact route of its own. */
	public static void routePrefix(String prefix, Endpoint endpoint) {
		prefixRoutes.put(prefix, endpoint);
	}

	/** Starts the server once; later calls return the running one. */
	public static synchronized HttpServer start() throws IOException {
		if (server == null) {
			server = serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
			HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			tls.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
			tlsServer = serve(tls);
		}
		return server;
	}

	private static HttpServer serve(HttpServer s) {
		s.createContext("/", StubServer::handle);
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		return s;
	}

	/** The key and certificate the build made for the hosts in stubs/hosts. */
	private static SSLContext tlsContext() throws IOException {
		try (InputStream in = new FileInputStream(System.getProperty("stubserver.keystore"))) {
			char[] password = "changeit".toCharArray();
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(kmf.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			tlsServer.stop(0);
			server = null;
		}
	}

	/** A JSON object from key, value, key, value, ...; null values are left out. */
	public static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	/** Forgets all state. */
	public static void reset() {
		Store.reset();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Endpoint endpoint = routes.get(path);
		for (Map.Entry<String, Endpoint> e : prefixRoutes.entrySet()) {
			if (endpoint == null && path.startsWith(e.getKey())) {
				endpoint = e.getValue();
			}
		}
		byte[] file = Store.it.files.get(path);
		if (endpoint == null && file != null) {
			send(ex, new Raw(200, "application/octet-stream", file));
			return;
		}
		if (endpoint == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		Params p = new Params();
		p.path = path;
		p.host = ex.getRequestHeaders().getFirst("Host");
		readForm(p, ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			readMultipart(p, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
		} else {
			readForm(p, new String(body, StandardCharsets.UTF_8));
		}
		JsonObject out = new JsonObject();
		Object data;
		int code = 200;
		try {
			synchronized (StubServer.class) {
				data = endpoint.answer(p);
			}
			out.addProperty("status", 0);
			out.addProperty("message", "ok");
		} catch (Fail f) {
			data = null;
			out.addProperty("status", f.status);
			out.addProperty("message", f.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			data = null;
			code = 500;
			out.addProperty("status", 500);
			out.addProperty("message", String.valueOf(e));
		}
		if (data instanceof Raw) {
			send(ex, (Raw) data);
			return;
		}
		if (data instanceof Reply) {
			for (Map.Entry<String, Object> e : ((Reply) data).top.entrySet()) {
				out.add(e.getKey(), GSON.toJsonTree(e.getValue()));
			}
			data = ((Reply) data).data;
		}
		out.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
		send(ex, new Raw(code, "application/json; charset=utf-8", WITH_NULLS.toJson(out).getBytes(StandardCharsets.UTF_8)));
	}

	private static void send(HttpExchange ex, Raw raw) throws IOException {
		ex.getResponseHeaders().set("Content-Type", raw.type);
		ex.sendResponseHeaders(raw.code, raw.body.length == 0 ? -1 : raw.body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(raw.body);
		}
	}

	/** a=1&b=2 (query string or x-www-form-urlencoded body). */
	private static void readForm(Params p, String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int i = pair.indexOf('=');
			String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			p.fields.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** Parts split on the boundary; a part with a filename is a file. */
	private static void readMultipart(Params p, byte[] body, String boundary) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.endsWith("\r\n")) {
				continue;
			}
			String headers = part.substring(0, head);
			byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			Matcher m = NAME.matcher(headers);
			if (!m.find()) {
				continue;
			}
			if (headers.contains("filename=")) {
				p.files.put(m.group(1), content);
			} else {
				p.fields.put(m.group(1), new String(content, StandardCharsets.UTF_8));
			}
		}
	}
}
