/*
 * Parses company suggestions from the top-level data array, after the base parseResponse has run,
 * turning each element into a CompanySuggest.
 */
package com.pellezo.school.model.response;

import com.pellezo.school.model.entity.CompanySuggest;
import com.pellezo.net.JsonModel;
import com.pellezo.net.JsonParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CompanySuggestResponse extends BaseResponse implements JsonParser, JsonModel {
    /**
     * Created once per instance and only appended to, so a second parse adds to the first.
     */
    private ArrayList<CompanySuggest> suggestions = new ArrayList<>();

    public CompanySuggestResponse() {
    }

    public final JsonModel parser(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    public final BaseResponse parseResponse(JSONObject jsonObject) {
        return parseBody(jsonObject);
    }

    private CompanySuggestResponse parseBody(JSONObject jsonObject) {
        super.parseResponse(jsonObject);
        JSONArray optJSONArray = jsonObject.optJSONArray("data");
        if (optJSONArray != null) {
            // One try block wraps the whole loop: if an element is not a JSONObject the cast
            // fails, the stack trace is printed, and the suggestions added before it are kept
            // while the rest are dropped. For example, with elements object, number, object, only
            // the first is kept.
            int i = 0;
            try {
                for (; i < optJSONArray.length(); i++) {
                    CompanySuggest companySuggest = new CompanySuggest();
                    companySuggest.parser((JSONObject) optJSONArray.get(i));
                    this.suggestions.add(companySuggest);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public final ArrayList<CompanySuggest> getSuggestions() {
        return this.suggestions;
    }
}
