/*
 * Gson serialization filter, installed by GsonFactory, that keeps only fields named name,
 * displayName, contextId, rawContactId, firstName, mobile, email or deleted and skips every other
 * field.
 */
package com.pellezo.school.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

final class FieldExclusionStrategy implements ExclusionStrategy
{
    @Override
    public final boolean shouldSkipClass(Class<?> clazz)
    {
        // 不按类型排除
        return false;
    }
    
    @Override
    public final boolean shouldSkipField(FieldAttributes fieldAttributes)
    {
        // 只序列化以下属性，其余属性均排除
        String fieldName = fieldAttributes.getName();
        // Matching uses the field name alone, so an allowed name is kept in whatever class
        // declares it.
        if (!fieldName.equals("name") //
            && !fieldName.equals("displayName") //
            && !fieldName.equals("contextId") //
            && !fieldName.equals("rawContactId") //
            && !fieldName.equals("firstName") //
            && !fieldName.equals("mobile") //
            && !fieldName.equals("email") //
            && !fieldName.equals("deleted"))
        {
            return true;
        }
        return false;
    }
}
