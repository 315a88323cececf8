/*
 * Reads the reply to forwarding a feed. Status and message come from the top level. The nested
 * data object supplies the new forward count and the forwarded feed, which FeedParser builds. Both
 * parser entry points share one private method and return this instance.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedParser;

import org.json.JSONObject;

public final class ForwardFeedResponse extends BaseResponse implements JsonParser, JsonModel {

    private Feed feed;
    public int forwardTotal;
    @Override
    public final JsonModel parser(JSONObject object) {
        return parseResponse(object);
    }

    @Override
    public final BaseResponse parser_2(JSONObject object) {
        return parseResponse(object);
    }

    private ForwardFeedResponse parseResponse(JSONObject object) {
        this.setStatus(object.optInt("status"));
        this.setMessage(object.optString("message"));
        JSONObject dataObject = object.optJSONObject("data");
        // When data is missing, forwardTotal stays 0 and feed stays null.
        if (dataObject != null) {
            forwardTotal = dataObject.optInt("forwardTotal");
            JSONObject feedObject = dataObject.optJSONObject("feed");
            if (feedObject != null) {
                // FeedParser can return null, so feed may be null even when the feed key is
                // present; callers must check getFeed().
                feed = FeedParser.parserFeedFromJson(feedObject);
            }
        }
        return this;
    }

    public final Feed getFeed() {
        return feed;
    }

    public final int getForwardTotal() {
        return forwardTotal;
    }

}
