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
    private boolean hasMore;
    private ArrayList<AtMention> mentions;
    private int total;

    public MentionListResponse() {
    }

    public final JsonModel parser(JSONObject jSONObject) {
        return parseBody(jSONObject);
    }

    public final BaseResponse parseResponse(JSONObject jSONObject) {
        return parseBody(jSONObject);
    }

    /**
     * Builds one AtMention per object in data.list and skips entries that are not objects.
     * mentions stays null when there is no data object, and total and hasMore keep their defaults.
     */
    private MentionListResponse parseBody(JSONObject jSONObject) {
        setMessage(jSONObject.optString("message"));
        setStatus(jSONObject.optInt("status"));
        JSONObject optJSONObject2 = jSONObject.optJSONObject("data");
        if (optJSONObject2 != null) {
            this.total = optJSONObject2.optInt("total");
            this.hasMore = optJSONObject2.optBoolean("hasMore");
            this.mentions = new ArrayList<>();
            JSONArray optJSONArray2 = optJSONObject2.optJSONArray("list");
            int length = optJSONArray2 == null ? 0 : optJSONArray2.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject3 = optJSONArray2.optJSONObject(i);
                if (optJSONObject3 != null) {
                    // A Mention is created even when mentionV is absent, leaving its fields unset,
                    // so every object entry still yields an AtMention.
                    Mention mention = new Mention();
                    JSONObject optJSONObject4 = optJSONObject3.optJSONObject("mentionV");
                    if (optJSONObject4 != null) {
                        mention.id = optJSONObject4.optString("id");
                        mention.resourceId = optJSONObject4.optString("resourceId");
                        mention.resourceOwner = optJSONObject4.optString("resourceOwner");
                        mention.resourceType = optJSONObject4.optString("resourceType");
                        mention.content = optJSONObject4.optString("content");
                        mention.createTime = optJSONObject4.optLong("createTime");
                        JSONArray optJSONArray3 = optJSONObject4.optJSONArray("mentions");
                        int length2 = optJSONArray3 == null ? 0 : optJSONArray3.length();
                        // With an empty mentions array, mention.mentions is not assigned at all.
                        if (length2 > 0) {
                            // Sized to the JSON length, so an entry that is not an object leaves a
                            // null slot at its index, keeping indices aligned with the JSON array.
                            mention.mentions = new Mention.At[length2];
                            for (int i2 = 0; i2 < length2; i2++) {
                                JSONObject optJSONObject5 = optJSONArray3.optJSONObject(i2);
                                if (optJSONObject5 != null) {
                                    Mention.At at = new Mention.At();
                                    at.id = optJSONObject5.optString("id");
                                    at.type = optJSONObject5.optString("type");
                                    at.start = optJSONObject5.optInt("start");
                                    at.end = optJSONObject5.optInt("end");
                                    mention.mentions[i2] = at;
                                }
                            }
                        }
                    }
                    // A BaseUser is attached even without a user object, so atMention.user is
                    // never null.
                    BaseUser baseUser = new BaseUser();
                    JSONObject optJSONObject6 = optJSONObject3.optJSONObject("user");
                    if (optJSONObject6 != null) {
                        baseUser.setCompany(optJSONObject6.optString("company"));
                        baseUser.setAvatar(optJSONObject6.optString("headUrl"));
                        baseUser.setTitle(optJSONObject6.optString("title"));
                        baseUser.setUserId(optJSONObject6.optString("userId"));
                        baseUser.setDisplayName(optJSONObject6.optString("userName"));
                    }
                    AtMention atMention = new AtMention();
                    atMention.mention = mention;
                    atMention.user = baseUser;
                    atMention.desc = optJSONObject3.optString("desc");
                    this.mentions.add(atMention);
                }
            }
        }
        return this;
    }

    /**
     * Null until a reply with a data object has been parsed.
     */
    public final ArrayList<AtMention> getMentions() {
        return mentions;
    }

    public final int getTotal() {
        return total;
    }
}
