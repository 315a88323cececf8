/*
 * Parses a reply carrying one Comment and a total count from its data object, after the base
 * class's parseResponse has run on the whole reply.
 */
package com.pellezo.school.model.response;

import com.pellezo.school.model.entity.Comment;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import org.json.JSONObject;

public final class CommentResponse extends BaseResponse implements JsonParser, JsonModel {
    private Comment comment;
    /**
     * Defaults to 0 and keeps that value when the reply has no data object.
     */
    public int total = 0;

    public CommentResponse() {
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private CommentResponse parseBody(JSONObject jsonObject) {
        super.parseResponse(jsonObject);
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            JSONObject commentJson = data.optJSONObject("comment");
            // comment stays null when data has no comment object, while total is still read from
            // data.
            if (commentJson != null) {
                this.comment = new Comment();
                this.comment.parser(commentJson);
            }
            this.total = data.optInt("total");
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
