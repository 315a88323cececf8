/*
 * Splits a payload on "@@@" into items and turns each item into a JSONObject with an integer p and
 * a string v.
 */
package com.pellezo.school.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析 "p&&&v@@@p&&&v" 格式的字符串为 JSONArray
 */
public final class PayloadParser extends PayloadEntryParser {

    public final JSONArray parseItems(String jsonString) {
        // Null or empty input returns null, not an empty array.
        if (TextUtils.isEmpty(jsonString))
            return null;

        String[] items = jsonString.split("@@@");
        JSONArray array = new JSONArray();
        for (String item : items) {
            // Empty pieces, such as a leading one from "@@@1&&&a", are skipped. "1&&&a@@@2&&&b"
            // yields [{p:1,v:a},{p:2,v:b}].
            if (TextUtils.isEmpty(item))
                continue;

            JSONObject object = new JSONObject();
            parseEntry(object, item);
            array.put(object);
        }

        return array;
    }

    @Override
    public final void parseEntry(final JSONObject entry, final String item) {
        String[] elem = item.split("&&&");
        // Any other number of parts leaves the object empty, and it is still added to the array.
        // "1&&&" splits to one part and "1&&&a&&&b" splits to three.
        if (elem == null || elem.length != 2)
            return;

        try {
            // A non-integer p throws NumberFormatException before v is put, so that entry also
            // stays empty.
            entry.put("p", Integer.parseInt(elem[0]));
            entry.put("v", elem[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
