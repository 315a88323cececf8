/*
 * Reads a resource's id, count, page_id and name from the data object, then runs the base class's
 * parseResponse on the whole reply.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class ResourceResponse extends BaseResponse implements JsonParser, JsonModel {
    private long count;
    private long id;
    private String name;
    private long pageId;

    public ResourceResponse() {
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private ResourceResponse parseBody(JSONObject jsonObject) {
        JSONObject optJSONObject = jsonObject.optJSONObject("data");
        // The data fields are read before the base parse. Without data, id, count and pageId keep
        // 0 and name stays null on a new instance; optLong gives 0 for a missing key inside data.
        if (optJSONObject != null) {
            this.id = optJSONObject.optLong("id");
            this.count = optJSONObject.optLong("count");
            this.pageId = optJSONObject.optLong("page_id");
            this.name = optJSONObject.optString("name");
        }
        super.parseResponse(jsonObject);
        return this;
    }

    public final String getName() {
        return this.name;
    }

    public final long getId() {
        return this.id;
    }

    public final long getPageId() {
        return this.pageId;
    }

    public final long getCount() {
        return count;
    }
}
