package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Params;
import stubserver.StubServer.Reply;

import static stubserver.StubServer.map;

/**
 * Stand-in for the feeds of api.campus.example, api.example and api.school.example: the campus
 * timeline that the feed tab loads when shown (FeedFragment's FeedLoader) with the banners the
 * stand-in holds, and one user's feeds for the profiles and MyFeedActivity, from the feeds kept in
 * Store.feeds, a page at a time; a feed's detail and deletion, likes and likers, comments and
 * replies, forwards, publishing (text, tag, picture, @mentions), the feed search, the tag picker's tags and the text of
 * articles and news items. Likes, comments, replies and mentions leave a notice for the user they
 * concern.
 */
public final class FeedEndpoints {

	/** A mention as the app's editor writes it after "@name": $©id©$. */
	private static final Pattern MENTION = Pattern.compile("\\$\u00a9(\\d+)\u00a9\\$");

	private FeedEndpoints() {
	}

	static void register() {
		StubServer.route("/feed/home_timeline", p -> {
			Map<String, Object> page = page(Store.it.feeds, p);
			page.put("banner", Store.it.banners);
			return page;
		});
		// a user's own feeds (profile, MyFeedActivity), and those of friendid
		StubServer.route("/feed/user_timeline", p -> page(ownedBy(p.get("userId")), p));
		StubServer.route("/feed/friend_timeline", p -> page(ownedBy(p.get("friendid")), p));
		StubServer.route("/feed/showfeed", p -> {
			Map<String, Object> f = Store.it.feed(p.get("feedid"));
			// a deleted feed: data without a feed
			return map("feed", f == null ? null : view(f, p.get("userId")));
		});
		StubServer.route("/feed/delfeed", p -> {
			Map<String, Object> f = feed(p.get("feedid"));
			if (!p.get("userId").equals(String.valueOf(f.get("owner")))) {
				throw new Fail(1, "只能删除自己的动态");
			}
			Store.it.feeds.remove(f);
			return null;
		});
		StubServer.route("/ugc/like/add", p -> like(p, true));
		StubServer.route("/ugc/like/cancel", p -> like(p, false));
		StubServer.route("/ugc/like/list", p -> {
			List<String> likers = likers(feed(p.get("feedId")));
			List<Map<String, Object>> users = new ArrayList<>();
			int from = Math.max(0, p.getInt("offset", 0)), limit = Math.max(1, p.getInt("limit", 20));
			for (String id : likers.subList(Math.min(from, likers.size()), Math.min(from + limit, likers.size()))) {
				Store.User u = Store.it.users.get(id);
				users.add(map("userId", id, "userName", u == null ? null : u.name, "headUrl", u == null ? null : u.head,
						"title", u == null ? null : u.position, "company", u == null ? null : u.company,
						"followType", Store.it.followType(p.get("userId"), id),
						"time", String.valueOf(Store.it.likeTimes.getOrDefault(p.get("feedId") + "/" + id, 0L))));
			}
			return map("userList", users, "total", likers.size());
		});
		StubServer.route("/ugc/comment/add", p -> {
			Store.User u = user(p);
			Map<String, Object> f = Store.it.feed(p.get("feedId"));
			if (f == null) {
				throw new Fail(131, "该动态已被删除");
			}
			Map<String, Object> target = null;
			for (Map<String, Object> c : comments(f)) {
				if (String.valueOf(c.get("id")).equals(p.get("commentId"))) {
					target = c;
				}
			}
			// the text without the @ markers; each one mentioned gets a notice of this feed
			String content = mentions(p.get("content"), map("id", f.get("id")), u);
			Map<String, Object> c = map("id", Store.it.nextCommentId(), "owner", Long.parseLong(u.id), "ownerName", u.name,
					"ownerHeadUrl", u.head, "ownerTitle", u.position, "ownerCompany", u.company, "feedId", f.get("id"),
					"resourceId", f.get("id"), "resourceOwner", f.get("owner"), "content", content, "type", target == null ? 1 : 2,
					"replyTargetOwner", target == null ? null : target.get("owner"), "replyTargetName", target == null ? null : target.get("ownerName"),
					"createTime", System.currentTimeMillis());
			comments(f).add(c);
			String to = String.valueOf(target == null ? f.get("owner") : target.get("owner"));
			if (!to.equals(u.id)) {
				Store.it.notice(target == null ? "comment" : "reply", to, u.id, String.valueOf(f.get("id")), content);
			}
			return map("comment", comment(c, f, u.id), "total", comments(f).size());
		});
		StubServer.route("/ugc/comment/del", p -> {
			for (Map<String, Object> f : Store.it.feeds) {
				for (Map<String, Object> c : comments(f)) {
					if (String.valueOf(c.get("id")).equals(p.get("commentId"))) {
						if (!Boolean.TRUE.equals(comment(c, f, p.get("userId")).get("canDel"))) {
							throw new Fail(1, "不能删除这条评论");
						}
						comments(f).remove(c);
						return map("total", comments(f).size());
					}
				}
			}
			throw new Fail(1, "评论不存在");
		});
		StubServer.route("/ugc/comment/list/asc", p -> {
			Map<String, Object> f = feed(p.get("feedId"));
			List<Map<String, Object>> list = new ArrayList<>();
			long after = p.getInt("offset", 0);
			for (Map<String, Object> c : comments(f)) {
				if (((Number) c.get("id")).longValue() > after && list.size() < Math.max(1, p.getInt("limit", 20))) {
					list.add(comment(c, f, p.get("userId")));
				}
			}
			return map("comlist", list, "total", comments(f).size());
		});
		StubServer.route("/ugc/share/forward", p -> {
			Store.User u = user(p);
			Map<String, Object> source = Store.it.feed(p.get("feedId"));
			if (source == null) {
				throw new Fail(130, "原动态已被删除");
			}
			Map<String, Object> f = Store.it.newFeed(u, 5, "");
			f.put("opinion", mentions(p.get("content"), f, u));
			f.put("forward_of", String.valueOf(source.get("id")));
			// a forward of a forward carries the first source
			f.put("trans_id", source.containsKey("trans_id") ? source.get("trans_id") : String.valueOf(source.get("id")));
			return map("forwardTotal", view(source, u.id).get("trans_count"), "feed", view(f, u.id));
		});
		StubServer.route("/ugc/share/add", p -> {
			Store.User u = user(p);
			byte[] picture = p.file("file");
			Map<String, Object> f = Store.it.newFeed(u, picture == null ? 1 : 3, "");
			f.put("opinion", mentions(p.get("content"), f, u));
			f.put("tag", p.get("tag"));
			if (picture != null) {
				String url = "http://api.campus.example" + Store.it.keepFile(picture, ".jpg");
				BufferedImage image = image(picture);
				f.put("img", map("simageurl", url, "imageurl", url, "mimageurl", url,
						"swidth", image == null ? 0 : image.getWidth(), "sheight", image == null ? 0 : image.getHeight()));
			}
			return map("feedId", String.valueOf(f.get("id")));
		});
		// an article's or a news item's text ({type 1 picture, 2 text; text, width, height}), which
		// the feed keeps in "body"; the relevant items are the same text
		StubServer.routePrefix("/ugc/share/article/detail/", p -> map("body", body(p)));
		StubServer.routePrefix("/nfd/news_detail/", p -> map("body", body(p)));
		StubServer.routePrefix("/nfd/news_relevants/", p -> map("body", body(p)));
		StubServer.route("/esearch/school/feed", p -> {
			List<Map<String, Object>> found = new ArrayList<>();
			String key = p.get("key").toLowerCase(Locale.ROOT);
			for (int i = Store.it.feeds.size() - 1; i >= 0; i--) {
				Map<String, Object> f = Store.it.feeds.get(i);
				if (!key.isEmpty() && (String.valueOf(f.get("opinion")) + " " + f.get("owner_name") + " " + f.get("tag")).toLowerCase(Locale.ROOT).contains(key)) {
					found.add(view(f, p.get("userId")));
				}
			}
			int page = Math.max(1, p.getInt("page", 1)), limit = Math.max(1, p.getInt("limit", 5));
			if (page == 1 && found.isEmpty()) {
				throw new Fail(201, "没有找到相关动态");
			}
			return new Reply(found.subList(Math.min((page - 1) * limit, found.size()), Math.min(page * limit, found.size())))
					.put("current", page).put("total", found.size());
		});
		// the tags the feed tag picker offers: the feeds' tags that the content holds, and those of
		// the feeds whose owners are in one of the industries (all feeds' tags when none is given)
		StubServer.route("/tag/getContentTags", p -> {
			List<Map<String, Object>> tags = new ArrayList<>();
			for (Map<String, Object> t : feedTags(Store.it.feeds)) {
				if (p.get("content").contains((String) t.get("tagStr"))) {
					tags.add(t);
				}
			}
			return tags;
		});
		StubServer.route("/tag/getFeedTags", p -> {
			List<String> codes = p.get("industryCodes").isEmpty() ? new ArrayList<>() : Arrays.asList(p.get("industryCodes").split(","));
			List<Map<String, Object>> feeds = new ArrayList<>();
			for (Map<String, Object> f : Store.it.feeds) {
				if (codes.isEmpty() || inIndustry(Store.it.users.get(String.valueOf(f.get("owner"))), codes)) {
					feeds.add(f);
				}
			}
			return feedTags(feeds);
		});
	}

	/**
	 * A page of the feeds as the asking user sees them, highest indexing first, count of them;
	 * pageflag 1 goes on after the feed whose id is feedindex. next_index is the id of the first
	 * feed after the page, -1 at the end.
	 */
	private static Map<String, Object> page(List<Map<String, Object>> feeds, Params p) {
		List<Map<String, Object>> all = new ArrayList<>(feeds);
		all.sort((a, b) -> Long.compare(indexing(b), indexing(a)));
		int from = 0;
		if (p.getInt("pageflag", 0) == 1) {
			for (int i = 0; i < all.size(); i++) {
				if (String.valueOf(all.get(i).get("id")).equals(p.get("feedindex"))) {
					from = i + 1;
				}
			}
		}
		int to = Math.min(all.size(), from + Math.max(1, p.getInt("count", 25)));
		List<Map<String, Object>> page = new ArrayList<>();
		for (Map<String, Object> f : all.subList(from, to)) {
			page.add(view(f, p.get("userId")));
		}
		return map("feeds", page, "total_count", String.valueOf(all.size()),
				"next_index", to < all.size() ? String.valueOf(all.get(to).get("id")) : "-1");
	}

	private static List<Map<String, Object>> ownedBy(String userId) {
		List<Map<String, Object>> owned = new ArrayList<>();
		for (Map<String, Object> feed : Store.it.feeds) {
			Object owner = feed.get("owner");
			if (userId.equals(owner instanceof Number ? String.valueOf(((Number) owner).longValue()) : String.valueOf(owner))) {
				owned.add(feed);
			}
		}
		return owned;
	}

	/** The feed as user sees it: its likes, counts, whether user likes it, the source of a forward. */
	static Map<String, Object> view(Map<String, Object> feed, String user) {
		Map<String, Object> v = new LinkedHashMap<>(feed);
		List<Map<String, Object>> likes = new ArrayList<>();
		for (String id : likers(feed)) {
			Store.User u = Store.it.users.get(id);
			likes.add(map("userId", id, "userName", u == null ? null : u.name));
		}
		List<Map<String, Object>> comments = new ArrayList<>();
		for (Map<String, Object> c : comments(feed)) {
			comments.add(comment(c, feed, user));
		}
		int forwards = 0;
		for (Map<String, Object> f : Store.it.feeds) {
			forwards += String.valueOf(feed.get("id")).equals(f.get("forward_of")) ? 1 : 0;
		}
		v.remove("likers");
		v.remove("forward_of");
		v.remove("body");
		v.put("likes", likes);
		v.put("like_count", likes.size());
		v.put("islike", likers(feed).contains(user));
		v.put("comments", comments);
		v.put("comment_count", comments.size());
		v.put("trans_count", forwards);
		Map<String, Object> source = v.containsKey("trans_id") ? Store.it.feed(String.valueOf(v.remove("trans_id"))) : null;
		if (source != null) {
			v.put("trans_feed", view(source, user));
		}
		return v;
	}

	/** The body of the article or news item whose id ends the path. */
	private static Object body(Params p) throws Fail {
		String id = p.path.substring(p.path.lastIndexOf('/') + 1);
		for (Map<String, Object> f : Store.it.feeds) {
			Object news = f.get("news");
			if (id.equals(String.valueOf(f.get("article_id"))) || news instanceof Map && id.equals(String.valueOf(((Map<?, ?>) news).get("news_id")))) {
				return f.get("body");
			}
		}
		throw new Fail(130, "文章不存在");
	}

	/** How many of the feeds carry each tag: a published feed carries its tag in "tag" ("" without one). */
	static Map<String, Integer> tagCounts(List<Map<String, Object>> feeds) {
		Map<String, Integer> counts = new LinkedHashMap<>();
		for (Map<String, Object> f : feeds) {
			if (f.get("tag") != null && !"".equals(f.get("tag"))) {
				counts.merge(String.valueOf(f.get("tag")), 1, Integer::sum);
			}
		}
		return counts;
	}

	/** The distinct tags of the feeds, as {id, tagStr}, the most used first. */
	private static List<Map<String, Object>> feedTags(List<Map<String, Object>> feeds) {
		Map<String, Integer> counts = tagCounts(feeds);
		List<String> names = new ArrayList<>(counts.keySet());
		names.sort((a, b) -> counts.get(b) - counts.get(a));
		List<Map<String, Object>> tags = new ArrayList<>();
		for (String name : names) {
			tags.add(map("id", Store.it.tagId(name), "tagStr", name));
		}
		return tags;
	}

	/**
	 * Whether the user's industry (either level) is one of the codes; the picker's codes have no
	 * leading zeros (101 for 0101), so they are compared as numbers.
	 */
	private static boolean inIndustry(Store.User u, List<String> codes) {
		if (u == null || u.industry == null || !u.industry.startsWith("{")) {
			return false;
		}
		JsonObject industry = JsonParser.parseString(u.industry).getAsJsonObject();
		for (String level : new String[] { "levelOneIndustry", "levelTwoIndustry" }) {
			if (industry.has(level) && codes.contains(String.valueOf(Integer.parseInt(industry.getAsJsonObject(level).get("id").getAsString())))) {
				return true;
			}
		}
		return false;
	}

	/** A comment as user sees it: deletable by its writer and by the feed's owner. */
	private static Map<String, Object> comment(Map<String, Object> c, Map<String, Object> feed, String user) {
		Map<String, Object> v = new LinkedHashMap<>(c);
		v.put("canDel", user.equals(String.valueOf(c.get("owner"))) || user.equals(String.valueOf(feed.get("owner"))));
		return v;
	}

	/** Likes or unlikes the feed; the answer is its like count. */
	private static Object like(Params p, boolean add) throws Fail {
		Store.User u = user(p);
		Map<String, Object> f = feed(p.get("feedId"));
		boolean had = likers(f).remove(u.id);
		if (add) {
			likers(f).add(0, u.id);
			Store.it.likeTimes.put(f.get("id") + "/" + u.id, System.currentTimeMillis());
			if (!had && !u.id.equals(String.valueOf(f.get("owner")))) {
				Store.it.notice("like", String.valueOf(f.get("owner")), u.id, String.valueOf(f.get("id")), null);
			}
		}
		return map("total", likers(f).size());
	}

	/**
	 * The text as posted, "@name$©id©$" for each mention, without the markers; the feed keeps each
	 * mention's place in the text (start, end, id) and the one mentioned gets a notice.
	 */
	private static String mentions(String content, Map<String, Object> feed, Store.User from) {
		StringBuilder text = new StringBuilder();
		List<Map<String, Object>> mentions = new ArrayList<>();
		Matcher m = MENTION.matcher(content);
		int last = 0;
		while (m.find()) {
			text.append(content, last, m.start());
			last = m.end();
			int at = text.lastIndexOf("@");
			if (at >= 0) {
				mentions.add(map("start", at, "end", text.length(), "id", m.group(1)));
			}
		}
		text.append(content.substring(last));
		feed.put("mentions", mentions);
		for (Map<String, Object> mention : mentions) {
			Store.it.notice("mention", (String) mention.get("id"), from.id, String.valueOf(feed.get("id")), text.toString());
		}
		return text.toString();
	}

	@SuppressWarnings("unchecked")
	private static List<String> likers(Map<String, Object> feed) {
		return (List<String>) feed.get("likers");
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> comments(Map<String, Object> feed) {
		return (List<Map<String, Object>>) feed.get("comments");
	}

	private static Map<String, Object> feed(String id) throws Fail {
		Map<String, Object> f = Store.it.feed(id);
		if (f == null) {
			throw new Fail(130, "该动态已被删除");
		}
		return f;
	}

	private static Store.User user(Params p) throws Fail {
		Store.User u = Store.it.users.get(p.get("userId"));
		if (u == null) {
			throw new Fail(1, "用户不存在");
		}
		return u;
	}

	private static BufferedImage image(byte[] bytes) {
		try {
			return ImageIO.read(new ByteArrayInputStream(bytes));
		} catch (IOException e) {
			return null;
		}
	}

	private static long indexing(Map<String, Object> feed) {
		Object v = feed.get("indexing");
		return v instanceof Number ? ((Number) v).longValue() : 0L;
	}
}
