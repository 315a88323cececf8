/*
 * ApiClient's sync calls pass the JSON object of the response body to parser on a template the
 * caller supplies.
 */
package com.pellezo.net;

import org.json.JSONObject;

/**
 * 从JSON对象读取自身数据，返回解析结果（通常就是自身）
 */
public interface JsonParser<T extends JsonModel> {

    T parser(JSONObject object);
}
