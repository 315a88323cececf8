package com.pellezo.school.activity.message;

import com.pellezo.school.model.entity.Message;

import java.util.Comparator;

/**
 * Orders messages newest first by updateTime. Equal times compare as 0.
 */
final class MessageTimeComparator
    implements Comparator
{

    public final int compare(Object obj, Object obj1)
    {
        long l = ((Message)obj).updateTime;
        long l1 = ((Message)obj1).updateTime;
        if(l > l1)
            return -1;
        // Comparing instead of subtracting avoids overflow of the long difference.
        return l < l1 ? 1 : 0;
    }

    final MessageEntryFragment fragment;

    MessageTimeComparator(MessageEntryFragment messageentryfragment)
    {
        super();
        fragment = messageentryfragment;
    }
}
