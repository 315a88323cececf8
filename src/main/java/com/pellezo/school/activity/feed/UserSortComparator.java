/*
 * Orders BaseUser rows for FollowLoadRunnable. A "#" sort key goes after every other key. All
 * other keys are compared after upper-casing in the US locale.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.model.entity.BaseUser;

import java.util.Comparator;
import java.util.Locale;

final class UserSortComparator implements Comparator
{
    final FollowLoadRunnable loader;

    UserSortComparator(FollowLoadRunnable followLoadRunnable)
    {
        super();
        loader = followLoadRunnable;
    }

    public final int compare(Object o1, Object o2)
    {
        return compareUsers((BaseUser)o1, (BaseUser)o2);
    }

    
    private static int compareUsers(BaseUser first, BaseUser second)
    {
        int i;
        try
        {
            // Example: "#" against "AN" gives 1, so "#" sorts last. "an" against "BO" compares
            // "AN" with "BO" and gives a negative result.
            if(first.getSortKey().equals("#") && !second.getSortKey().equals("#"))
                i = 1;
            else
            if(!first.getSortKey().equals("#") && second.getSortKey().equals("#"))
                i = -1;
            else
                i = first.getSortKey().toUpperCase(Locale.US).compareTo(second.getSortKey().toUpperCase(Locale.US));
        }
        catch(Exception e)
        {
            // Any exception, such as one from a null sort key, makes the two users compare equal
            // instead of breaking the sort.
            i = 0;
        }
        return i;
    }
}
