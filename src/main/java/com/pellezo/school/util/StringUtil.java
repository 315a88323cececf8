package com.pellezo.school.util;

public final class StringUtil {

	/**
	 * A character that may stand in a person's name: a letter, CJK ideographs included; no digit,
	 * space or punctuation.
	 */
	public static boolean isValidChar(char c) {
		return Character.isLetter(c);
	}
}
