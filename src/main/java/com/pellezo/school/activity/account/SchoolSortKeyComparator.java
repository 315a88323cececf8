/*
 * Sorts schools by their upper-cased sort keys and places keys equal to "#" last; for example "a"
 * and "A" compare equal, and "#" follows "Y".
 */
package com.pellezo.school.activity.account;

import com.pellezo.school.model.entity.UnV;

import java.util.Comparator;

/**
 * 学校首字母排序比较器
 * 
 * 
 */
final class SchoolSortKeyComparator implements Comparator {

	final SelectSchoolActivity activity;

	SchoolSortKeyComparator(SelectSchoolActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareSchools((UnV) lhs, (UnV) rhs);
	}

	private static int compareSchools(UnV s1, UnV s2) {
		int result = 0;

		// If reading or comparing the keys throws, the exception is swallowed and the pair counts
		// as equal (0).
		try {
			if (s1.getSortKey().equals("#") && !s2.getSortKey().equals("#")) {
				return 1;
			} else if (!s1.getSortKey().equals("#") && s2.getSortKey().equals("#")) {
				return -1;
			} else {
				result = s1.getSortKey().toUpperCase().compareTo(s2.getSortKey().toUpperCase());
			}
		} catch (Exception e) {
			// ignore
		}

		return result;
	}
}
