// Stand-in for MiniTemplator (obfuscated), a small HTML template engine. Template syntax: ${name} for a
// variable, <!-- $BeginBlock name --> ... <!-- $EndBlock name --> for a repeatable block (blocks nest).
// a(name, value) sets a variable; b(block) adds one instance of a block with the current values (and
// the sub-block instances added since); a() returns the page.
package a.a.a;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class a_2 {
	private static final Pattern TOKEN = Pattern.compile("<!--\\s*\\$(Begin|End)Block\\s+(\\w+)\\s*-->|\\$\\{(\\w+)\\}");

	/** A variable or, when block is set, the place of a sub-block's added instances. */
	private static final class Part {
		final boolean block;
		final String name;

		Part(boolean block, String name) {
			this.block = block;
			this.name = name;
		}
	}

	/** Parts of each block (the whole template is block ""): literal Strings and Parts. */
	private final Map<String, List<Object>> blocks = new HashMap<>();
	private final Map<String, StringBuilder> added = new HashMap<>();
	private final Map<String, String> vars = new HashMap<>();

	public a_2(e spec) throws IOException {
		StringBuilder text = new StringBuilder();
		try (Reader reader = new InputStreamReader(spec.b, spec.d)) {
			char[] buf = new char[4096];
			for (int n; (n = reader.read(buf)) > 0;)
				text.append(buf, 0, n);
		}
		Deque<String> open = new ArrayDeque<>();
		open.push("");
		blocks.put("", new ArrayList<>());
		Matcher m = TOKEN.matcher(text);
		int at = 0;
		while (m.find()) {
			List<Object> parts = blocks.get(open.peek());
			parts.add(text.substring(at, m.start()));
			at = m.end();
			if (m.group(3) != null) {
				parts.add(new Part(false, m.group(3)));
			} else if ("Begin".equals(m.group(1))) {
				parts.add(new Part(true, m.group(2)));
				blocks.put(m.group(2), new ArrayList<>());
				added.put(m.group(2), new StringBuilder());
				open.push(m.group(2));
			} else {
				open.pop();
			}
		}
		blocks.get(open.peek()).add(text.substring(at));
	}

	public void a(String name, String value) {
		vars.put(name, value);
	}

	public void a(String name, int value) {
		vars.put(name, String.valueOf(value));
	}

	public void b(String block) {
		if (!added.containsKey(block))
			throw new IllegalArgumentException("block not defined: " + block);
		added.get(block).append(render(block));
	}

	public String a() {
		return render("");
	}

	private String render(String block) {
		StringBuilder out = new StringBuilder();
		for (Object p : blocks.get(block)) {
			if (p instanceof String) {
				out.append((String) p);
			} else if (((Part) p).block) {
				StringBuilder sub = added.get(((Part) p).name);
				out.append(sub);
				sub.setLength(0);
			} else if (vars.containsKey(((Part) p).name)) {
				out.append(vars.get(((Part) p).name));
			}
		}
		return out.toString();
	}
}
