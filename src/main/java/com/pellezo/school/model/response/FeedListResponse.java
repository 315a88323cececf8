/*
 * Turns a feed-list response into Feed objects and decides whether another page can be loaded.
 * Parsing goes on only when the base parser_2 leaves status 0 and data is present and not null.
 * Each feed is built by FeedParser, and its tags are written through FeedTagDao as it is read, so
 * parsing has a database side effect.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.FeedTagDao;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedListResponse extends BaseResponse implements JsonParser, JsonModel {

	private java.util.ArrayList<Feed> feeds;

	private int totalCount;

	private boolean moreAvailable;

	private String nextIndex;

	public FeedListResponse() {

	}

	@Override
	public final BaseResponse parser_2(
			org.json.JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	@Override
	public final JsonModel parser(JSONObject jsonObject) {
		return parseResponse(jsonObject);
	}

	private FeedListResponse parseResponse(JSONObject jsonObject) {
		super.parser_2(jsonObject);
		if (this.getStatus() == 0 && jsonObject.has("data")
				&& !jsonObject.isNull("data")) {
			JSONObject data = jsonObject.optJSONObject("data");
			this.totalCount = data.optInt("total_count");
			this.nextIndex = data.optString("next_index");
			JSONArray feeds = data.optJSONArray("feeds");
			// Without a feeds array, getFeeds returns null and hasMore stays false.
			if(feeds==null){
				return this;
			}
			int length = feeds.length();
			this.feeds = new ArrayList<Feed>(length);
			for (int i = 0; i < length; i++) {
				Feed f = FeedParser.parserFeedFromJson(feeds.optJSONObject(i));
				if(f==null){
					continue;
				}
				this.feeds.add(f);
				FeedTagDao.insertFeedTags(JwApplication.getInstance(),
						f.getTags());
			}
			boolean tag = false;
			// More pages exist only when at least one feed was parsed, next_index is neither "-1"
			// nor "0", and it differs from the last feed's id; for example, next_index "120" after
			// a last feed "118" gives true, while "118" gives false.
			if (!this.feeds.isEmpty() && nextIndex != null && !nextIndex.equals("-1")
					&& !nextIndex.equals("0")) {
				if (!nextIndex.equals(this.feeds.get(this.feeds.size() - 1).getFeedId())) {
					tag = true;
				}
			}
			this.moreAvailable = tag;
		}
		return this;
	}

	public final java.util.ArrayList<Feed> getFeeds() {
		return this.feeds;
	}

	/**
	 * true 继续加载
	 */
	public final boolean hasMore() {
		return moreAvailable;
	}
}
