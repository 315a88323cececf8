/*
 * Parses a news reply into a list of News items, each holding text, a type, and image dimensions
 * when the type is News.TYPE_IMAGE. The item array is read from data directly, or from data.body
 * when data is an object. The list is rebuilt whenever an array is found; otherwise it keeps its
 * previous value.
 */
package com.pellezo.school.model.response;

import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;
import com.pellezo.school.model.entity.Feed;
import com.pellezo.school.model.entity.News;
import com.pellezo.school.model.entity.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NewsResponse extends BaseResponse implements JsonParser, JsonModel {
    private List<News> newsList;
    private List<Feed> feedList;
    private List<User> userList;
    private List<User> recommendedUsers;

    @Override
    public final JsonModel parser(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    @Override
    public final BaseResponse parser_2(final JSONObject jsonObject) {
        return this.parseResponse(jsonObject);
    }

    /**
     * Requires a non-null object, since status and message are read from it without a check.
     */
    private NewsResponse parseResponse(final JSONObject object) {
        super.parser_2(object);
        this.setStatus(object.optInt("status"));
        this.setMessage(object.optString("message"));
        JSONArray jsonArray = object.optJSONArray("data");
        object.optJSONObject("extras");
        // Falls back only when data is not an array: {"data":[...]} is used as is, while
        // {"data":{"body":[...]}} yields the body array.
        if (jsonArray == null && object.optJSONObject("data") != null) {
            jsonArray = object.optJSONObject("data").optJSONArray("body");
        }
        if (jsonArray != null) {
            final int length = jsonArray.length();
            this.newsList = new ArrayList<News>(length);
            for (int i = 0; i < length; ++i) {
                final News news = new News();
                // If entry i is not a JSON object, getJSONObject throws and the stack trace is
                // printed. The News is still added with whatever fields were set before the
                // failure, so the list length always equals the array length.
                try {
                    news.text = jsonArray.getJSONObject(i).optString("text");
                    news.type = jsonArray.getJSONObject(i).optInt("type");
                    // Height and width are read only for image items; other types keep whatever
                    // values News starts them with.
                    if (news.type == News.TYPE_IMAGE) {
                        news.imageHeight = jsonArray.getJSONObject(i).optInt("height");
                        news.imageWidth = jsonArray.getJSONObject(i).optInt("width");
                    }
                }
                catch (JSONException ex) {
                    ex.printStackTrace();
                }
                this.newsList.add(news);
            }
        }
        return this;
    }

    public final List<News> getNewsList() {
        return this.newsList;
    }

    public final List<User> getRecommendedUsers() {
        return this.recommendedUsers;
    }

    public final List<User> getUserList() {
        return this.userList;
    }

    public final List<Feed> getFeedList() {
        return this.feedList;
    }

    public final void setNewsList(final List<News> mNewsList) {
        this.newsList = mNewsList;
    }

    public NewsResponse() {
        super();
    }
}
