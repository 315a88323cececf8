/*
 * Parses the home timeline reply into feeds and hot feeds, and writes banners to the local content
 * provider. The caller must set listKey through setListKey before parsing, because parseBody reads
 * the feed array by that key and compares it with "feeds". Feeds are parsed with FeedParser and
 * dropped when it returns null. Status and message come from the base class's parseResponse, and
 * the data object is read only when status is 0.
 */
package com.pellezo.school.model.response;

import com.pellezo.school.JwApplication;
import com.pellezo.school.db.BannerDao;
import com.pellezo.school.db.JwProvider;
import com.pellezo.school.model.entity.Banner;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.FeedParser;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeTimelineResponse extends BaseResponse implements JsonParser, JsonModel {
    private final int pageSize;
    private List<Feed> feeds;
    private List<Feed> hotFeeds;
    /**
     * Set only through the constructor and returned by isCacheable; the parsing here never reads
     * it.
     */
    private boolean cacheable;
    private long cursor;
    /**
     * Never reset, so across several parses on one instance it keeps the largest indexing seen
     * over all of them.
     */
    private long maxIndexing;
    private String listKey;
    private String totalCount;
    private String nextIndex;
    private Exception error;
    private boolean hotFeedsLoaded = false;

    public HomeTimelineResponse(boolean cacheable) {
        this.pageSize = 3;
        this.cacheable = cacheable;
    }

    @Override
    public JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    /**
     * Both lists are replaced on each parse, before the status check, so a failing reply leaves
     * empty lists rather than null ones.
     */
    private HomeTimelineResponse parseBody(JSONObject json) {
        List<Banner> bns;
        super.parseResponse(json);
        this.feeds = new LinkedList<>();
        this.hotFeeds = new LinkedList<>();
        if (getStatus() == 0 && json.has("data") && !json.isNull("data")) {
            JSONObject jsonObject = json.optJSONObject("data");

            String userId = PrefsUtil.getString("userId", "");
            //先清空当前用户的本地banner数据
            //更新bannerDao，解析jsonArray数据
            JSONArray bannerJsonArray = jsonObject.optJSONArray("banner");
            // Local banners for the current userId are deleted and replaced only when the reply
            // has a non-empty banner array; an empty or missing array leaves the stored banners as
            // they are.
            if (null != bannerJsonArray && bannerJsonArray.length() > 0) {
                bns = Banner.parserFeedFromJson(bannerJsonArray);
                JwApplication.getInstance().getContentResolver().delete(JwProvider.FEED_BANNER_URI, "userId =?", new String[]{userId});
                BannerDao.bulkInsertBanners(JwApplication.getInstance(), bns);
            }

            JSONArray feedsJsonArray = jsonObject.optJSONArray(listKey);
            // total_count and next_index are read only for the "feeds" key; other keys leave
            // totalCount as it was.
            if (listKey.equals("feeds")) {
                this.totalCount = jsonObject.optString("total_count");
                this.nextIndex = jsonObject.optString("next_index");
            }
            if (feedsJsonArray != null) {
                int length = feedsJsonArray.length();
                for (int i = 0; i < length; i++) {
                    Feed feed = FeedParser.parserFeedFromJson(feedsJsonArray.optJSONObject(i));
                    if (feed != null) {
                        maxIndexing = Math.max(maxIndexing, feed.getIndexing());
                        this.feeds.add(feed);
                    }
                }
                this.feeds.size();
            }
            JSONArray hotfeedsJsonArray = jsonObject.optJSONArray("hotfeed");
            if (null != hotfeedsJsonArray && hotfeedsJsonArray.length() != 0) {
                int len = hotfeedsJsonArray.length();
                for (int k = 0; k < len; k++) {
                    Feed f = FeedParser.parserFeedFromJson(hotfeedsJsonArray.optJSONObject(k));
                    if (f != null) {
                        this.hotFeeds.add(f);
                    }
                }
                // Set only when at least one hotfeed entry exists, even if every entry fails to
                // parse, and never cleared on a later parse.
                this.hotFeedsLoaded = true;
            }
        }
        return this;
    }

    public final void setListKey(String k) {
        listKey = k;
    }

    public final List<Feed> getFeeds() {
        return this.feeds;
    }

    public final List<Feed> getHotFeeds() {
        return hotFeeds;
    }

    public final String getTotalCount() {
        return this.totalCount;
    }

    public final boolean isCacheable() {
        return this.cacheable;
    }

    public final void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public final Exception getError() {
        return this.error;
    }

    public final void setError(Exception e) {
        this.error = e;
    }

    public final boolean isHotFeedsLoaded() {
        return this.hotFeedsLoaded;
    }
}
