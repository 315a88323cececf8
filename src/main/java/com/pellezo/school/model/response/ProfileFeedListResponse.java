/*
 * Parses a page of profile feeds. Status and message come from the top level. The "data" value is
 * re-read as a JSON object holding paging numbers and a "feeds" array, and each array entry goes
 * through FeedParser. Each feed that parses is tagged with type 101 and appended to the list.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProfileFeedListResponse extends BaseResponse implements JsonParser, JsonModel {

	/**
	 * Never cleared, so parsing a second page into the same object appends to the first.
	 */
	private List<Feed> feeds = new ArrayList<Feed>();
	private int nextIndex;
	private int totalCount;


	@Override
	public JsonModel parser(JSONObject jsonobj) {
		return parseFeeds(jsonobj);
	}

	@Override
	public BaseResponse parser_2(JSONObject jsonobj) {
		return parseFeeds(jsonobj);
	}

	private ProfileFeedListResponse parseFeeds(JSONObject json) {

		JSONObject jsonObj = null;
		Feed feed = null;
		try {
			if (json != null) {

				setStatus(json.optInt("status"));
				setMessage(json.optString("message"));

				// Reads data as text and rebuilds the object, so data may arrive either as an
				// object or as a JSON string. Anything else throws JSONException, which is caught
				// after status and message are already set.
				JSONObject data = new JSONObject(json.optString("data"));

				nextIndex = data.optInt("next_index");
				totalCount = data.optInt("total_count");

				JSONArray feedList = data.optJSONArray("feeds");
				if (feedList != null && feedList.length() > 0) {
					int length = feedList.length();
					for (int i = 0; i < length; ++i) {
						feed = null;
						jsonObj = feedList.optJSONObject(i);
						feed = FeedParser.parserFeedFromJson(jsonObj);
						if (feed != null) {
							feed.setFeedType(101);
							feeds.add(feed);
						}
					}
				}

			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	
	public List<Feed> getFeeds() {
		return feeds;
	}
	
	public int getNextIndex() {
		return nextIndex;
	}

	public int getTotalCount() {
		return totalCount;
	}
	
}
