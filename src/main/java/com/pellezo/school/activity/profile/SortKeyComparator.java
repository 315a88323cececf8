/*
 * Orders users by their sort key. Keys other than "#" are compared by their US-locale uppercase
 * form, so "b" sorts before "C".
 */
package com.pellezo.school.activity.profile;

import com.pellezo.school.model.entity.BaseUser;

import java.util.Comparator;
import java.util.Locale;

// "#" 排在所有字母之后
final class SortKeyComparator implements Comparator {
    final LoadFriendsTask outer;

    SortKeyComparator(LoadFriendsTask outer) {
        this.outer = outer;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        return compareUsers((BaseUser) o1, (BaseUser) o2);
    }

    private static int compareUsers(BaseUser o1, BaseUser o2) {
        int result =0;
        // Any exception here, such as a null sort key, makes the pair compare as equal (0). The
        // casts in compare sit outside this try, so an element that is not a BaseUser still
        // throws.
        try {
            if (o1.getSortKey().equals("#") && !o2.getSortKey().equals("#"))
                result = 1;
            else if (!o1.getSortKey().equals("#") && o2.getSortKey().equals("#"))
                result = -1;
            else
                result = o1.getSortKey().toUpperCase(Locale.US)
                    .compareTo(o2.getSortKey().toUpperCase(Locale.US));
        } catch (Exception e) {}
        return result;
    }
}
