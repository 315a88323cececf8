/*
 * Turns one feed item's JSON into a Feed plus a type-specific FeedEntity. parserFeedFromJson gets
 * both objects from the factory by feed_type and fills the feed-level fields. It then fills the
 * fields every entity shares and hands the entity to a text, image, link, news or forward parser,
 * chosen by its runtime class. The forward parser calls back into parserFeedFromJson for the
 * embedded source item. Text and forward content is escaped and its mention spans are wrapped in
 * <at_id> tags from the item's mentions array. Every parsed image goes through adjustImageRate,
 * which may swap in a double-size thumbnail on dense screens.
 */
package com.pellezo.school.model.entity;

import android.text.Html;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellezo.school.JwApplication;
import com.pellezo.school.R;
import com.pellezo.school.db.NewsIndexDao;
import com.pellezo.school.model.entity.FeedEntity.FeedGeo;
import com.pellezo.school.model.entity.FeedEntity.FeedImage;
import com.pellezo.school.model.entity.FeedEntity.Forward;
import com.pellezo.school.model.response.TagListResponse;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedParser {
    /**
     * Matches a thumbnail path and captures two groups. Group 1 is a six-digit segment; a numeric
     * segment and seven characters follow it. Group 2 is the single word character after the
     * underscore, before the extension. It is compiled once and only read afterwards, by
     * adjustImageRate.
     */
    static Pattern imagePattern;

    static{
        imagePattern = Pattern.compile("/([0-9]{6})/[0-9]+/.{7}_(\\w).\\w{3,4}");
    }

    /**
     * Returns null when json is null or the factory has no Feed for its feed_type. The user id
     * comes from preferences, as an empty string if none is stored. The user id and feed id are
     * set before setTags because parseTags is given both.
     */
    public static Feed parserFeedFromJson(JSONObject json) {
        if (json != null) {
            int feedType = json.optInt("feed_type");

            Feed feed = FeedFactory.createFeedByType(feedType);
            if (feed != null) {
                // For type 20, users is an array. The general step below copies users only when it
                // is an object, so without this branch the array form would be lost.
                if (feedType == 20) {
                    feed.setUsersCount(json.optInt("count"));
                    if (json.optJSONArray("users") != null)
                        feed.setUsersString(json.optJSONArray("users").toString());
                }
                feed.setUserId(PrefsUtil.getString("userId", ""));
                feed.setFeedId(String.valueOf(json.optLong("id")));
                feed.setIndexing(json.optLong("indexing"));

                feed.setOwner_indsutry(json.optString("owner_indsutry"));
                feed.setTag(json.optString("tag"));
                if (json.optJSONArray("comments") != null)
                    feed.setCommentsJson(json.optJSONArray("comments").toString());
                if (json.optJSONArray("likes") != null)
                    feed.setLikesJson(json.optJSONArray("likes").toString());
                if (json.optJSONArray("tags") != null)
                    feed.setFeedTagsJson(json.optJSONArray("tags").toString());
                if (json.optJSONObject("userEdu") != null)
                    feed.setUserEduJson(json.optJSONObject("userEdu").toString());

                feed.setOwner_industryId(json.optString("owner_industryId"));

                feed.setUsersCount(json.optInt("count"));
                if (json.optJSONObject("users") != null)
                    feed.setUsersString(json.optJSONObject("users").toString());

                feed.setTags(TagListResponse.parseTags(json.optJSONArray("tags"), feed.getFeedId(), feed.getUserId()));

                FeedEntity feedEntity = FeedFactory.createFeedEntityByType(feedType);
                parserBaseEntity(json, feedEntity);
                // ImageEntity must be tested before TextEntity. parserImageEntity passes it to
                // parserTextEntity, so it is a TextEntity too and would otherwise take the text
                // branch and get no image.
                if (feedEntity instanceof LinkEntity) {
                    parserLinkEntity(json, (LinkEntity)feedEntity);
                } else if (feedEntity instanceof ImageEntity) {
                    parserImageEntity(json, feed, (ImageEntity)feedEntity);
                } else if (feedEntity instanceof TextEntity) {
                    parserTextEntity(json, feed, (TextEntity)feedEntity);
                } else if (feedEntity instanceof NewsEntity) {
                    parserNewsEntity(json, feed, (NewsEntity)feedEntity);
                } else if (feedEntity instanceof ForwardEntity) {
                    parserForwardEntity(json, (ForwardEntity)feedEntity);
                }

                feed.setEntity(feedEntity);

                return feed;
            }
        }
        return null;
    }

    /**
     * Fills the owner, flag, counter and time fields shared by every entity type. Absent keys
     * leave 0, false or empty strings, because opt* calls do not throw. This runs before the
     * type-specific parser, so parserForwardEntity can later replace redirect.
     */
    private static void parserBaseEntity(JSONObject json, FeedEntity entity) {
        entity.setOwnerid(String.valueOf(json.optLong("owner")));
        entity.setName(json.optString("owner_name"));
        entity.setAvatar(json.optString("owner_headurl"));
        entity.setTitle(json.optString("owner_title"));
        entity.setCompany(json.optString("owner_company"));
        entity.setDepartment(json.optString("owner_department"));
        entity.setIndustryName(json.optString("owner_industry"));

        entity.setVip(json.optBoolean("isvip"));
        entity.setLike(json.optBoolean("islike"));
        entity.setUnlike(json.optBoolean("isunlike"));

        entity.setUnlikeNum(json.optInt("unlike_count"));
        entity.setLikenum(json.optInt("like_count"));
        entity.setFwnum(json.optInt("trans_count"));
        entity.setCommentnum(json.optInt("comment_count"));

        entity.setTime(json.optLong("createtime"));
        entity.setFrom(json.optString("source"));
        entity.setRedirect(json.optString("redirect"));
    }

    private static void parserTextEntity(JSONObject json, Feed feed, TextEntity entity) {
        // isNull is checked first because optString on a JSON null gives the text "null", not an
        // empty string. An empty opinion on a type 0 feed is then replaced by a localized resource
        // string.
        String content = json.isNull("opinion") ? "" : json.optString("opinion");
        if (TextUtils.isEmpty(content) && feed.getType() == 0) {
            content = JwApplication.getInstance().getString(R.string.update_avatar);
        }
        // Angle brackets are escaped piece by piece as mention tags are added, so the <at_id>
        // tags are the only markup in the content.
        content = escapeWithMentions(content, json);

        entity.setContent(content);
        entity.setGeo(parserGeo(json));
    }

    private static void parserImageEntity(JSONObject json, Feed feed, ImageEntity entity) {
        parserTextEntity(json, feed, entity);
        // Type 3 keeps its picture in a nested img object. Other image feeds keep the URL and size
        // keys at the top level.
        if (json.optInt("feed_type") == 3)
            entity.setImage(parserImageObject(json));
        else
            entity.setImage(parserImage(json));
    }

    private static void parserLinkEntity(JSONObject json, LinkEntity entity) {
        String opinion = json.isNull("opinion") ? "" : json.optString("opinion");
        // Brackets are escaped first so that Html.fromHtml below reads them as text. For any type
        // but 2, "a <b> c" becomes "a &lt;b&gt; c" and then plain "a <b> c" again, with other
        // entities decoded as HTML. Type 2 keeps the escaped form.
        opinion = preProcess(opinion);

        entity.setLinkUrl(json.optString("url"));
        entity.setLinkTitle(json.optString("url_title"));
        entity.setLinkDesc(json.optString("url_desc"));
        entity.setLinkImage(parserImageObject(json));

        if(json.optInt("feed_type") != 2) {
            opinion = Html.fromHtml(opinion).toString();
        }

        entity.setContent(opinion);
    }

    private static void parserNewsEntity(JSONObject json, Feed feed, NewsEntity entity) {
        // The read state comes from the local news index, keyed by the current user and the feed
        // id, not from the JSON.
        boolean read = NewsIndexDao.hasNewsIndex(JwApplication.getInstance(), feed.getUserId(), String.valueOf(feed.getFeedId()));
        entity.setRead(read);

        JSONObject newsObj = json.optJSONObject("news");
        if (newsObj != null) {
            entity.setNewsId(newsObj.optString("news_id"));
            entity.setNewsTitle(newsObj.optString("news_title"));
            entity.setNewsDesc(newsObj.optString("news_desc"));
            entity.setNewsUrl(newsObj.optString("news_link"));
            entity.setNewsHost(newsObj.optString("host"));
            entity.setNewsTime(newsObj.optLong("news_createtime"));

            entity.setNewsImage(parserNewsImage(feed.getType(), newsObj));

            JSONArray userArray = newsObj.optJSONArray("refer");
            if (userArray != null) {
                List<User> users = new ArrayList<>();
                for (int i = 0; i < userArray.length(); i++) {
                    User user = new User();
                    // getJSONObject throws for an entry that is not an object. That entry is
                    // logged and skipped, so the list can be shorter than the array.
                    try {
                        JSONObject userJson = userArray.getJSONObject(i);
                        user.setUserId(String.valueOf(userJson.optLong("news_userid")));
                        user.setDisplayName(userJson.optString("news_username"));
                        user.setAvatar(userJson.optString("news_user_headurl"));
                        users.add(user);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                entity.setReferUsers(users);
            }
        } else {
            // Without a news object, the article_* keys and the img object fill the same fields.
            // URL, host, time and refer users stay unset.
            entity.setNewsId(json.optString("article_id"));
            entity.setNewsTitle(json.optString("article_title"));
            entity.setNewsDesc(json.optString("article_desc"));
            entity.setNewsImage(parserImageObject(json));
        }
    }

    private static void parserForwardEntity(JSONObject json, ForwardEntity entity) {
        String opinion = StringFormatUtil.sanitize(json.optString("opinion"));
        entity.setForwardWord(escapeWithMentions(opinion, json));

        // Parses the embedded item recursively. A missing trans_feed gives null, since
        // parserFeedFromJson returns null for a null object.
        Feed sourceFeed = parserFeedFromJson(json.optJSONObject("trans_feed"));
        entity.setSourceFeed(sourceFeed);
        // Runs only when the source is a link with content. It appends an entry with the source's
        // owner and plain-text content to this entity's forwards list. The whole list, as Gson
        // JSON, then replaces the redirect set by parserBaseEntity.
        if(sourceFeed != null && sourceFeed.getEntity() instanceof LinkEntity) {
            LinkEntity linkEntity = (LinkEntity)sourceFeed.getEntity();
            if (null != linkEntity) {
                String content = linkEntity.getContent();
                if (!TextUtils.isEmpty(content)) {
                    entity.getForwards().add(new Forward(linkEntity.getOwnerid(), linkEntity.getName(), Html.fromHtml(content).toString()));
                    entity.setRedirect(new Gson().toJson(entity.getForwards()));
                }
            }
        }
    }

    /**
     * Returns null when there is no img object. Width and height both come from the s-prefixed
     * keys when swidth exists, and both from the o-prefixed keys otherwise, so a pair is never
     * mixed.
     */
    private static FeedImage parserImageObject(JSONObject json) {
        FeedImage image = null;
        JSONObject imgObj = json.optJSONObject("img");
        if (imgObj != null) {
            image = new FeedImage();
            image.setsImageUrl(imgObj.optString("simageurl"));
            image.setImageUrl(imgObj.optString("imageurl"));
            image.setmImageUrl(imgObj.optString("mimageurl"));
            image.setSimgWidth(imgObj.has("swidth") ? imgObj.optInt("swidth") : imgObj.optInt("owidth"));
            image.setSimgHeight(imgObj.has("swidth") ? imgObj.optInt("sheight") : imgObj.optInt("oheight"));

            adjustImageRate(image);
        }
        return image;
    }

    private static FeedImage parserImage(JSONObject json) {
        FeedImage image = null;
        if (json != null) {
            image = new FeedImage();
            image.setsImageUrl(json.optString("simageurl"));
            image.setImageUrl(json.optString("imageurl"));
            image.setmImageUrl(json.optString("mimageurl"));
            image.setSimgWidth(json.optInt("swidth"));
            image.setSimgHeight(json.optInt("sheight"));
            adjustImageRate(image);
        }
        return image;
    }

    /**
     * The one news_img URL fills all three size slots.
     */
    private static FeedImage parserNewsImage(int feedType, JSONObject json){
        FeedImage image = null;
        if(json != null){
            image = new FeedImage();
            image.setsImageUrl(json.optString("news_img"));
            image.setImageUrl(json.optString("news_img"));
            image.setmImageUrl(json.optString("news_img"));
            image.setSimgWidth(json.optInt("news_img_width"));
            image.setSimgHeight(json.optInt("news_img_height"));
            adjustImageRate(image);
        }
        return image;
    }

    /**
     * Returns null when geo is absent or JSON null; otherwise FeedGeo gets the geo object as a
     * JSON string.
     */
    private static FeedGeo parserGeo(JSONObject json) {
        FeedGeo geo =null;
        if (json.has("geo") && !json.isNull("geo")) {
            geo= new FeedGeo(json.optJSONObject("geo").toString());
        }
        return geo;
    }

    /**
     * Replaces only < and >; null or empty input comes back as it was.
     */
    private static String preProcess(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            msg = msg.replace("<", "&lt;").replace(">", "&gt;");
        }
        return msg;
    }

    // Escapes the raw content and wraps each mentioned span in <at_id>...</at_id> tags, using
    // offsets into the unescaped text.
    private static String escapeWithMentions(String content, JSONObject json) {
        List<Mention> mentions = parserMentions(json);
        StringBuilder out = new StringBuilder();
        int pos = 0;
        for (Mention ment : mentions) {
            // A mention is used only if it starts at or after the end of the last one taken and
            // lies within the content. Mentions must therefore be sorted by start and must not
            // overlap; any other is dropped and its text escaped as plain text. Example: "hi <b>
            // @Ann" with start 7, end 11 and id 5 gives "hi &lt;b&gt; <at_5>@Ann</at_5>".
            if (ment.start >= pos && ment.start < content.length() && ment.end <= content.length()) {
                out.append(preProcess(content.substring(pos, ment.start)));
                String at = preProcess(content.substring(ment.start, ment.end));
                out.append(String.format("<at_%s>%s</at_%s>", ment.id, at, ment.id));
                pos = ment.end;
            }
        }
        out.append(preProcess(content.substring(pos)));
        return out.toString();
    }

    // Wraps each mentioned span of the content in <at_id>...</at_id> tags.
    public static String applayMention(String content,JSONObject feedJson) {
        List<Mention> mentions = FeedParser.parserMentions(feedJson);
        StringBuilder source=new StringBuilder(content);
        int count = mentions.size();
        // The text is not escaped here. delta is how far the builder has grown from earlier tags,
        // so offsets into the original content still land right, provided mentions come in
        // ascending order. Example: "@Ann hi" with span 0 to 4 and id 7 becomes "<at_7>@Ann</at_7>
        // hi", and delta grows by 17 - 4 = 13.
        int delta = 0;
        for (int i = 0; i < count; i++) {
            Mention ment = mentions.get(i);
            if (ment.start < content.length() && ment.end <= content.length()) {
                String at = content.substring(ment.start, ment.end);
                String newString = String.format("<at_%s>%s</at_%s>", ment.id,at,ment.id);
                source.replace(ment.start + delta, ment.end + delta, newString);
                delta += newString.length() - at.length();
            }
        }
        return source.toString();
    }

    /**
     * Returns null for a null or empty array, otherwise one User per element in order. A missing
     * followType becomes FollowType.NONE.
     */
    public static User[] parserUserList(JSONArray array){
        if(array != null && array.length() > 0) {
            int count = array.length();
            User users[] = new User[count];
            for(int i = 0;i < count;i++){
                JSONObject json = array.optJSONObject(i);
                User user = new User();
                user.setTargetId(json.optString("id"));
                user.setAvatar(json.optString("headurl"));
                user.setDisplayName(json.optString("name"));
                user.setCompany(json.optString("company"));
                user.setTitle(json.optString("title"));
                user.setDep(json.optString("department"));
                user.setFollowType(json.optInt("followType", FollowType.NONE));
                users[i] = user;
            }
            return users;
        }
        return null;
    }
    /**
     * Always returns a list, empty when mentions is missing or empty. Order follows the JSON, and
     * a missing start or end reads as 0.
     */
    private static List<Mention> parserMentions(JSONObject json) {
        List<Mention> mentionList = new ArrayList<>();
        JSONArray jsonArray = json.optJSONArray("mentions");
        if (jsonArray != null && jsonArray.length() > 0) {
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject mentionJson = jsonArray.optJSONObject(i);
                Mention mention = new Mention();
                mention.start = mentionJson.optInt("start");
                mention.end = mentionJson.optInt("end");
                mention.id = mentionJson.optString("id");
                mentionList.add(mention);
            }
        }
        return mentionList;
    }

    // On screens with a density of 2.0 or more, switches to the double-size thumbnail.
    public static void adjustImageRate(FeedImage img){
        if(img == null || JwApplication.getInstance().getResources().getDisplayMetrics().density < 2.0f)
            return;

        String imageUrl = img.getsImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            return ;
        }
        // The six-digit group is compared as a string against fixed thresholds, and the letter
        // must be s or m. On a hit, a 2 is added after the letter, width and height double, and
        // the method returns. Example: ".../150000/12/abcdefg_s.jpg" at 100x80 becomes "_s2.jpg"
        // at 200x160.
        Matcher m = imagePattern.matcher(imageUrl);
        while(m.find()){
            if(m.groupCount() == 2){
                String imageTime = m.group(1);
                String imageResolution = m.group(2);

                if (imageTime.compareTo("140106") > 0 && imageResolution.equals("s")) {
                    imageUrl = imageUrl.replace("_s.", "_s2.");
                    img.setsImageUrl(imageUrl);
                    img.setSimgWidth(img.getSimgWidth() * 2);
                    img.setSimgHeight(img.getSimgHeight() * 2);
                    Logger.debugWithTag("image", img.getsImageUrl());
                    return ;
                }

                if (imageTime.compareTo("140101") > 0 && imageResolution.equals("m")) {
                    imageUrl = imageUrl.replace("_m.", "_m2.");
                    img.setsImageUrl(imageUrl);
                    img.setSimgWidth(img.getSimgWidth() * 2);
                    img.setSimgHeight(img.getSimgHeight() * 2);
                    Logger.debugWithTag("image", img.getsImageUrl());
                    return ;
                }
            }
        }
    }

    /**
     * One span from the mentions array. start and end are offsets into the raw content, with end
     * exclusive as substring uses it. id becomes part of the tag name.
     */
    public static class Mention {
        public int start;
        public int end;
        public String id;

        public int type;
    }
}
