package com.pellezo.school.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Chinese text as pinyin, for sorting and searching people: "张三" gives "zhangsan" and initials "zs".
 * Other characters pass through (initials keep letters and digits only); null gives "".
 */
public final class PinyinUtils {

	private static final PinyinUtils instance = new PinyinUtils();

	public static PinyinUtils getInstance() {
		return instance;
	}

	public static String getInitials(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; text != null && i < text.length(); i++) {
			String pinyin = pinyin(text.charAt(i));
			if (pinyin != null) {
				sb.append(pinyin.charAt(0));
			} else if (Character.isLetterOrDigit(text.charAt(i))) {
				sb.append(text.charAt(i));
			}
		}
		return sb.toString();
	}

	public static String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; text != null && i < text.length(); i++) {
			String pinyin = pinyin(text.charAt(i));
			sb.append(pinyin != null ? pinyin : String.valueOf(text.charAt(i)));
		}
		return sb.toString();
	}

	/** First reading without its tone number (ü as v), or null for a character that has none. */
	private static String pinyin(char c) {
		String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
		return readings == null ? null : readings[0].replaceAll("[0-9]", "").replace("u:", "v");
	}
}
