package com.http.client;

/**
 * loopj's RequestParams, with the query string public for the client's GET URLs and logs.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    /**
     * Numbers and booleans go as their text; loopj 1.4.4 would drop them from the params.
     */
    @Override
    public void put(String key, Object value) {
        if (value instanceof Number || value instanceof Boolean) {
            put(key, value.toString());
        } else {
            super.put(key, value);
        }
    }

    /**
     * Params urlencoded as "a=1&b=2"; file parts are left out.
     */
    public String getEncodedParams() {
        return getParamString();
    }
}
