/*
 * Orders Profession entries by end time descending, placing entries without an end time first.
 * Ties go to start time descending, again with entries lacking a start time first, and then to the
 * numeric profession id descending. Times are compared as plain strings, so the order follows time
 * only when their text sorts in time order.
 */
package com.pellezo.school.db;

import android.text.TextUtils;

import com.pellezo.school.model.entity.Profession;

import java.util.Comparator;

final class ProfessionComparator implements Comparator {
    @Override
    public final int compare(Object lhs, Object rhs) {
        Profession p1 = (Profession)lhs;
        Profession p2 = (Profession)rhs;

        String endTime1 = p1.getEndTimeStr();
        String endTime2 = p2.getEndTimeStr();

        String startTime1 = p1.getStartTimeStr();
        String startTime2 = p2.getStartTimeStr();

        String proID1 = p1.getProfessionId();
        String proID2 = p2.getProfessionId();

        int order = 0;
        if (TextUtils.isEmpty(endTime1) && TextUtils.isEmpty(endTime2)) {
            // do nothing...
        } else {
            if (!TextUtils.isEmpty(endTime1) && !TextUtils.isEmpty(endTime2)) {
                // The result of compareTo is negated, so the lexically greater end time sorts
                // first.
                order = endTime1.compareTo(endTime2);
                if (order != 0) {
                    order = -order;
                    return order;
                }
            } else if (TextUtils.isEmpty(endTime1)) {
                // An entry with no end time goes before one that has an end time.
                return -1;
            } else {
                return 1;
            }
        }

        // Reached when both end times are empty or equal. Profession ids must parse as int, or
        // this throws NumberFormatException.
        order = compareStartTimeAndId(startTime1, startTime2, Integer.parseInt(proID1), Integer.parseInt(proID2));
        return order;
    }

    private static int compareStartTimeAndId(String startTime1, String startTime2, int id1, int id2) {
        int order = 0;
        if (TextUtils.isEmpty(startTime1) && TextUtils.isEmpty(startTime2)) {
            // With no start times the larger id comes first, and equal ids still return 1.
            if (id1 > id2) {
                order = -1;
            } else {
                order = 1;
            }
        } else if (!TextUtils.isEmpty(startTime1) && !TextUtils.isEmpty(startTime2)) {
            order = startTime1.compareTo(startTime2);
            if (order != 0) {
                order = -order;
            } else {
                if (id1 > id2) {
                    order = -1;
                } else {
                    order = 1;
                }
            }
        } else if (!TextUtils.isEmpty(startTime1)) {
            // An entry that has a start time sorts after one that lacks it.
            order = 1;
        } else {
            order = -1;
        }
        return order;
    }
}
