package com.pellezo.school.activity.message;

import com.pellezo.school.model.entity.Message;

import java.util.Comparator;

/**
 * Orders messages newest first by updateTime. Equal times compare as 0.
 */
final class MessageTimeComparator
    implements Comparator
{

    public final int compare(Object o1, Object o2)
    {
        long l = ((Message)o1).updateTime;
        long l1 = ((Message)o2).updateTime;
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
