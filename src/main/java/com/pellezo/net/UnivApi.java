/*
 * Posts a user's university change along with a time value.
 */
package com.pellezo.net;

import com.http.client.RequestParams;

public abstract class UnivApi {
    public static void changeUniv(String userId, Long time, AbstractJsonHandler handler) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // "" + time turns a null Long into the text "null".
        params.put("time", "" + time);
        ApiClient.post("http://api.campus.example/univ/change", params, handler);
    }
}
