/*
 * Parses a mention list: total and hasMore from data, then one AtMention per list entry, each
 * combining a Mention built from mentionV, a BaseUser built from user and the entry's desc text.
 * Each Mention carries an array of At ranges, each with an id, a type and start and end offsets.
 * Status and message are read first from the top level; the mentions list is created only when
 * data is present, so it is null otherwise.
 */
package com.pellezo.school.model.response;

import com.pellezo.school.model.entity.AtMention;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.Mention;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MentionListResponse extends BaseResponse implements JsonParser, JsonModel {
    /**
     * Read from data, but no getter here exposes it.
     */
    private boolean hasMore;
    private ArrayList<AtMention> mentions;
    private int total;

    public MentionListResponse() {
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private MentionListResponse parseBody(JSONObject jsonObject) {
        setMessage(jsonObject.optString("message"));
        setStatus(jsonObject.optInt("status"));
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            this.total = data.optInt("total");
            this.hasMore = data.optBoolean("hasMore");
            this.mentions = new ArrayList<>();
            JSONArray list = data.optJSONArray("list");
            // A missing list is treated as length 0, so data without a list gives an empty,
            // non-null mentions list.
            int length = list == null ? 0 : list.length();
            for (int i = 0; i < length; i++) {
                JSONObject item = list.optJSONObject(i);
                // Non-object entries are skipped, so mentions may hold fewer items than list.
                if (item != null) {
                    Mention mention = new Mention();
                    JSONObject mentionV = item.optJSONObject("mentionV");
                    // Without mentionV the Mention keeps its default fields and no At array.
                    if (mentionV != null) {
                        mention.id = mentionV.optString("id");
                        mention.resourceId = mentionV.optString("resourceId");
                        mention.resourceOwner = mentionV.optString("resourceOwner");
                        mention.resourceType = mentionV.optString("resourceType");
                        mention.content = mentionV.optString("content");
                        mention.createTime = mentionV.optLong("createTime");
                        JSONArray ats = mentionV.optJSONArray("mentions");
                        int atCount = ats == null ? 0 : ats.length();
                        if (atCount > 0) {
                            // The array is sized from the raw count, so a slot whose entry is not
                            // an object stays null; for mentions of an object then a number the
                            // array has length 2 with slot 1 null.
                            mention.mentions = new Mention.At[atCount];
                            for (int j = 0; j < atCount; j++) {
                                JSONObject atJson = ats.optJSONObject(j);
                                if (atJson != null) {
                                    Mention.At at = new Mention.At();
                                    at.id = atJson.optString("id");
                                    at.type = atJson.optString("type");
                                    at.start = atJson.optInt("start");
                                    at.end = atJson.optInt("end");
                                    mention.mentions[j] = at;
                                }
                            }
                        }
                    }
                    // A BaseUser is attached to every entry even without user JSON, so
                    // atMention.user is never null here.
                    BaseUser baseUser = new BaseUser();
                    JSONObject userJson = item.optJSONObject("user");
                    if (userJson != null) {
                        baseUser.setCompany(userJson.optString("company"));
                        baseUser.setAvatar(userJson.optString("headUrl"));
                        baseUser.setTitle(userJson.optString("title"));
                        baseUser.setUserId(userJson.optString("userId"));
                        baseUser.setDisplayName(userJson.optString("userName"));
                    }
                    AtMention atMention = new AtMention();
                    atMention.mention = mention;
                    atMention.user = baseUser;
                    atMention.desc = item.optString("desc");
                    this.mentions.add(atMention);
                }
            }
        }
        return this;
    }

    public final ArrayList<AtMention> getMentions() {
        return mentions;
    }

    public final int getTotal() {
        return total;
    }
}
