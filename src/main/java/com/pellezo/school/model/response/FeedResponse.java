/*
 * Parses a single-feed reply: status and message come from the top level, and the nested data.feed
 * object is turned into a Feed by FeedParser. When a feed is produced, its tags are written to the
 * local tag store through FeedTagDao before the response is returned, so the tags are already
 * stored when a caller reads getFeed.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.FeedTagDao;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedParser;

import org.json.JSONObject;

public final class FeedResponse extends BaseResponse implements JsonParser, JsonModel {
    private Feed feed;

    @Override
    public final JsonModel parser(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    @Override
    public final BaseResponse parser_2(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    /**
     * Both parser entry points end here. If data or data.feed is missing, the feed field keeps its
     * earlier value, which is null on a fresh instance.
     */
    private FeedResponse parseResponse(final JSONObject object) {
        super.parser_2(object);
        this.setStatus(object.optInt("status"));
        this.setMessage(object.optString("message"));
        final JSONObject data = object.optJSONObject("data");
        if (data != null) {
            final JSONObject feedObject = data.optJSONObject("feed");
            if (feedObject != null) {
                this.feed = FeedParser.parserFeedFromJson(feedObject);
                if (this.feed != null) {
                    FeedTagDao.insertFeedTags(JwApplication.getInstance(), this.feed.getTags());
                }
            }
        }
        return this;
    }

    public final Feed getFeed() {
        return this.feed;
    }
}
