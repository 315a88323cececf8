/*
 * Parses a comment page: after PageListResponse.parser runs, it reads total and the comlist array
 * from data, building one Comment per entry. The id of the last comment becomes the cursor for the
 * next page, and the parsed list replaces the items.
 */
package com.pellezo.school.model.response;

import com.pellezo.school.model.entity.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommentListResponse extends PageListResponse<Comment> {
    public CommentListResponse() {
    }

    public final PageListResponse<Comment> parser(JSONObject jsonObject) {
        super.parser(jsonObject);
        // Without a data object only the base page parsing applies; total, cursor and items are
        // left untouched.
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            setTotal(data.optInt("total"));
            JSONArray commentArray = data.optJSONArray("comlist");
            if (commentArray != null) {
                List<Comment> arrayList = new ArrayList<>();
                for (int i = 0; i < commentArray.length(); i++) {
                    JSONObject item = commentArray.optJSONObject(i);
                    Comment comment = new Comment();
                    comment.parser(item);
                    arrayList.add(comment);
                    // Only the last entry sets the cursor; for a list of three comments with ids
                    // 10, 9 and 8 the cursor becomes 8. An empty comlist sets items to an empty
                    // list and leaves the cursor unchanged.
                    if (i == commentArray.length() - 1) {
                        setCursor(Long.valueOf(comment.getId()).longValue());
                    }
                }
                setItems(arrayList);
            }
        }
        return this;
    }
}
