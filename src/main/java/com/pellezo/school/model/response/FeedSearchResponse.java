/*
 * Turns a feed-search JSON reply into a list of Feed objects plus paging counters. Both parser
 * entry points go to one private method. That method fills status and message, reads current and
 * total, then converts each element of the data array through FeedParser. Each feed it keeps is
 * tagged with type 101, and elements that parse to null are skipped. With a null object everything
 * stays at its default and this instance is still returned.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FeedSearchResponse extends BaseResponse implements JsonParser, JsonModel {
    /**
     * The list is created once and only appended to, so parsing twice on one instance adds the
     * second batch after the first.
     */
    private List<Feed> feeds = new ArrayList<Feed>();

    private int current;

    private int total;

    @Override
    public final JsonModel parser(JSONObject object) {
        return parseResponse(object);
    }

    @Override
    public final BaseResponse parser_2(JSONObject object) {
        return parseResponse(object);
    }

    private FeedSearchResponse parseResponse(JSONObject object) {
        if (object != null) {
            setStatus(object.optInt("status"));
            setMessage(object.optString("message"));
            current = object.optInt("current");
            total = object.optInt("total");
            JSONArray dataArray = object.optJSONArray("data");
            if ((dataArray != null) && (dataArray.length() > 0)) {
                int len = dataArray.length();
                for (int i = 0; i < len; i++) {
                    Feed feed = FeedParser.parserFeedFromJson(dataArray.optJSONObject(i));
                    if (feed != null) {
                        feed.setFeedType(101);
                        feeds.add(feed);
                    }
                }
            }
        }
        return this;
    }

    public final List<Feed> getFeeds() {
        return feeds;
    }

    public final int getCurrent() {
        return current;
    }

    public final int getTotal() {
        return total;
    }
}
