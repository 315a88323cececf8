package com.pellezo.school.model.response;

import com.pellezo.school.model.entity.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommentListResponse extends PageListResponse<Comment> {
    public CommentListResponse() {
    }

    public final PageListResponse<Comment> parser(JSONObject jSONObject) {
        // The base parser runs first, so the total, cursor and items set below take precedence
        // over anything it sets.
        super.parser(jSONObject);
        JSONObject optJSONObject = jSONObject.optJSONObject("data");
        if (optJSONObject != null) {
            setTotal(optJSONObject.optInt("total"));
            JSONArray optJSONArray = optJSONObject.optJSONArray("comlist");
            if (optJSONArray != null) {
                List<Comment> arrayList = new ArrayList<>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                    Comment comment = new Comment();
                    comment.parser(optJSONObject2);
                    arrayList.add(comment);
                    // The cursor becomes the id of the last comment in the list, parsed as a long.
                    // An empty list leaves the cursor unchanged.
                    if (i == optJSONArray.length() - 1) {
                        setCursor(Long.valueOf(comment.getId()).longValue());
                    }
                }
                setItems(arrayList);
            }
        }
        return this;
    }
}
