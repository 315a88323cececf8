/*
 * Declares one abstract step that fills a JSONObject from a single text item.
 */
package com.pellezo.school.util;

import org.json.JSONObject;

/**
 * 数据包实体转化
 *
 */
abstract class PayloadEntryParser {

    public abstract void parseEntry(final JSONObject entry, final String item);
}
