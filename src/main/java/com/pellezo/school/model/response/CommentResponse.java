package com.pellezo.school.model.response;

import com.pellezo.school.model.entity.Comment;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class CommentResponse extends BaseResponse implements JsonParser, JsonModel {
    private Comment comment;
    public int total = 0;

    public CommentResponse() {
    }

    public final JsonModel parser(JSONObject jSONObject) {
        return parseBody(jSONObject);
    }

    public final BaseResponse parseResponse(JSONObject jSONObject) {
        return parseBody(jSONObject);
    }

    /**
     * comment stays null when data or data.comment is absent, so callers of getComment must check
     * for null. total is set whenever data exists, falling back to 0 when the key is absent.
     */
    private CommentResponse parseBody(JSONObject jSONObject) {
        super.parseResponse(jSONObject);
        JSONObject optJSONObject2 = jSONObject.optJSONObject("data");
        if (optJSONObject2 != null) {
            JSONObject optJSONObject = optJSONObject2.optJSONObject("comment");
            if (optJSONObject != null) {
                this.comment = new Comment();
                this.comment.parser(optJSONObject);
            }
            this.total = optJSONObject2.optInt("total");
        }
        return this;
    }

    public final Comment getComment() {
        return this.comment;
    }

    public final int getTotal() {
        return this.total;
    }
}
