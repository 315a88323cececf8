package com.pellezo.school;

import android.app.Activity;

import com.pellezo.school.view.FragmentTabHost;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.Store;
import stubserver.StubServer;

/**
 * Pictures of the feed tab's timeline and of a feed's detail, as target/feed-timeline.png and
 * target/feed-detail.png; run on its own, like StartApp:
 * mvn -B test -Dtest=FeedPictures -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedPictures {

	@Test
	public void timelineAndDetail() throws Exception {
		Store.User me = FeedTest.signIn(), other = FeedTest.user("Other");
		Store.it.newFeed(other, 1, "an older post");
		Map<String, Object> feed = Store.it.newFeed(other, 1, "a post with a like and a comment");
		FeedTest.likers(feed).add(me.id);
		FeedTest.comments(feed).add(StubServer.map("id", Store.it.nextCommentId(), "owner", Long.parseLong(me.id), "ownerName", me.name,
				"feedId", feed.get("id"), "content", "nice", "type", 1));
		Store.it.banners.add(StubServer.map("banner_id", "1", "imageurl", "http://api.campus.example/banner/1.png", "linkurl",
				"http://service.example/banner/1", "expire_time",
				new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L))));

		Activity tab = FeedTest.feedTab();
		// the tab's own view: the main screen's tab bar lies over its top
		FeedTest.picture(((FragmentTabHost) tab.findViewById(android.R.id.tabhost)).getCurrentFragment().getView(), "target/feed-timeline.png");
		Activity detail = FeedTest.open(tab, 0);
		FeedTest.picture(detail.getWindow().getDecorView(), "target/feed-detail.png");
	}
}
