/*
 * Maps a string to one index letter taken from its first character. It also holds a GroupedList
 * keyed through PinyinIndexFunction, so the groups use that same letter.
 */
package com.pellezo.school.view;

import com.pellezo.school.util.GroupedList;

import net.sourceforge.pinyin4j.PinyinHelper;

public final class PinyinIndexer {
    public PinyinIndexer() {
        cache = new GroupedList<String, String>(new PinyinIndexFunction(this));
    }

    public static String getInitial(String text) {
    	// Requires non-empty text, since charAt(0) throws on an empty string.
    	int firstChar = text.charAt(0);
        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray((char) firstChar);
        String initial;
        if (pinyinArray == null) {
            // For characters pinyin4j cannot convert, lowercase ASCII is shifted by 32, so 'b'
            // (98) becomes 'B' (66); other characters map to "#".
            if (firstChar >= 'a' && firstChar <= 'z') {
            	firstChar -= 32;
            }
            if (firstChar >= 'A' && firstChar <= 'Z') {
                initial = String.valueOf((char) firstChar);
            } else {
                initial = "#";
            }
        } else {
            // Takes the first letter of the first pinyin reading, so a reading starting with 'z'
            // gives 'Z'.
            initial = String.valueOf((char) (pinyinArray[0].charAt(0) - 32));
        }
        return initial != null ? initial : "?";
    }

    public final GroupedList<String, String> getCache() {
        return cache;
    }

    private GroupedList<String, String> cache;
}
