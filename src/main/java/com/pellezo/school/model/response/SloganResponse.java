/*
 * Reads two slogan strings and a raw list of user objects from the data field of a reply. The
 * users stay as JSONObject without mapping, so the caller interprets them.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SloganResponse extends BaseResponse implements JsonParser, JsonModel {
    private List<JSONObject> users;
    private String slogan1;
    private String slogan2;

    @Override
    public final JsonModel parser(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    @Override
    public final BaseResponse parser_2(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    /**
     * Requires a non-null object. Without data, the slogans and users keep their earlier values;
     * with data, the user list is rebuilt and ends empty if the user array is missing.
     */
    private SloganResponse parseResponse(final JSONObject object) {
        super.parser_2(object);
        final JSONObject data = object.optJSONObject("data");
        if (data != null) {
            this.slogan1 = data.optString("slogan1");
            this.slogan2 = data.optString("slogan2");
            this.users = new ArrayList<JSONObject>();
            final JSONArray userArray = data.optJSONArray("user");
            if (userArray != null) {
                for (int length = userArray.length(), i = 0; i < length; ++i) {
                    // optJSONObject yields null for entries that are not objects, and those nulls
                    // are added too, so positions match the array.
                    this.users.add(userArray.optJSONObject(i));
                }
            }
        }
        return this;
    }

    public final String getSlogan1() {
        return this.slogan1;
    }

    public final String getSlogan2() {
        return this.slogan2;
    }

    public final List<JSONObject> getUsers() {
        return this.users;
    }

    public SloganResponse() {
        super();
    }
}
