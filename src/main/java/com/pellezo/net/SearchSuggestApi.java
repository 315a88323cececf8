/*
 * Builds a search-suggestion GET whose path ends with the type argument, sending userId and key as
 * parameters.
 */
package com.pellezo.net;

import com.http.client.RequestParams;

public abstract class SearchSuggestApi {

    /**
     * 搜索建议
     * 
     * @param type
     * @param key 参数
     * @param handler
     */
    public static RequestHandle suggest(String userId, String type, String key,
            AbstractJsonHandler handler) {

        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("key", key);
        // type is appended as is, so a null type yields a path ending in "null".
        return ApiClient.get("http://api.campus.example/search/suggest/" + type, params, handler);
    }

}
