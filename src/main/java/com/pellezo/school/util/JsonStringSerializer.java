package com.pellezo.school.util;

import com.google.jwgson.JsonElement;
import com.google.jwgson.JsonPrimitive;
import com.google.jwgson.JsonSerializationContext;
import com.google.jwgson.JsonSerializer;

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
