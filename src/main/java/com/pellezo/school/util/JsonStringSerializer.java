/*
 * Gson serializer for String values that writes non-empty strings unchanged and returns null for
 * empty ones. Because GsonFactory never enables serializeNulls, Gson then leaves such fields out.
 */
package com.pellezo.school.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

final class JsonStringSerializer implements JsonSerializer<String>
{
    @Override
    public final JsonElement serialize(String src, Type typeOfSrc,
            JsonSerializationContext context)
    {
        // 如果为空字符串，或者null则不显示
        if (src != null && !"".equals(src))
        {
            return new JsonPrimitive(src);
        }
        return null;
    }
}
