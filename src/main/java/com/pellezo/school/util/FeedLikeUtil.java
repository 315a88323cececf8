package com.pellezo.school.util;

import android.text.style.ClickableSpan;
import android.view.View;

import com.pellezo.school.activity.feed.FeedConsumer;
import com.pellezo.school.model.entity.Feed;

public final class FeedLikeUtil {

	/** "等N人" in a likes line: hands the feed on, to show everyone who liked it. */
	public static final class LikesTextClick1 extends ClickableSpan {
		private final FeedConsumer consumer;
		private final Feed feed;

		public LikesTextClick1(FeedConsumer consumer, Feed feed) {
			this.consumer = consumer;
			this.feed = feed;
		}

		@Override
		public void onClick(View widget) {
			consumer.accept(feed);
		}
	}
}
