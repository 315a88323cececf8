/*
 * Parses a friend list reply, keeping the whole JSON object in rawData and mapping the data array
 * onto ChatFriend objects with fastjson. parseResponse forwards to parser, so both paths fill the
 * same fields.
 */
package com.pellezo.school.model.response;

import com.alibaba.fastjson.JSON;
import com.pellezo.school.model.entity.ChatFriend;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ChatFriendListResponse extends BaseResponse implements JsonParser<ChatFriendListResponse>, JsonModel {
    /**
     * Created once per instance and only appended to, so parsing twice on the same object
     * accumulates friends from both replies.
     */
    private List<ChatFriend> friends = new ArrayList<>();
    private JSONObject rawData;

    public ChatFriendListResponse() {
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parser(jsonObject);
    }

    public final List<ChatFriend> getFriends() {
        return this.friends;
    }

    public final JSONObject getRawData() {
        return this.rawData;
    }

    public final ChatFriendListResponse parser(JSONObject jsonObject) {
        // The whole reply is stored, not only data, so callers can read fields this class does not
        // map.
        this.rawData = jsonObject;
        setStatus(jsonObject.optInt("status"));
        setMessage(jsonObject.optString("message"));

        if (jsonObject.optJSONArray("data") != null) {
            // The org.json array is serialised back to text so that fastjson can bind it to
            // ChatFriend by field name.
            String dataJson = jsonObject.optJSONArray("data").toString();
            this.friends.addAll(JSON.parseArray(dataJson.toString(), ChatFriend.class));
        }
        return this;
    }
}
