/*
 * Returns a new Gson on each call that drops empty strings through JsonStringSerializer and, when
 * serializing only, filters fields with FieldExclusionStrategy.
 */
package com.pellezo.school.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonFactory
{
    public static Gson createGson()
    {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(String.class, new JsonStringSerializer());
        builder.addSerializationExclusionStrategy(new FieldExclusionStrategy());
        return builder.create();
    }
}
