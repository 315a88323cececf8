/*
 * Orders Message objects by updateTime, newest first. A larger time sorts earlier, e.g. 200 before
 * 100, and equal times compare as 0.
 */
package com.pellezo.school.activity.message;

import com.pellezo.school.model.entity.Message;

import java.util.Comparator;

final class MessageTimeComparator
    implements Comparator
{

    public final int compare(Object o1, Object o2)
    {
        long firstTime = ((Message)o1).updateTime;
        long secondTime = ((Message)o2).updateTime;
        if(firstTime > secondTime)
            return -1;
        return firstTime < secondTime ? 1 : 0;
    }

    final MessageEntryFragment fragment;

    MessageTimeComparator(MessageEntryFragment messageEntryFragment)
    {
        super();
        fragment = messageEntryFragment;
    }
}
