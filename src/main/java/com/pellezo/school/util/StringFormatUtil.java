package com.pellezo.school.util;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import android.content.Context;
import android.text.TextUtils;

import com.pellezo.school.R;

public final class StringFormatUtil {

	private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

	/** Joins the parts with sep, skipping null and empty ones: {null, "a"} gives "a". */
	public static String join(String sep, List<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				if (sb.length() > 0) {
					sb.append(sep);
				}
				sb.append(part);
			}
		}
		return sb.toString();
	}

	public static String join(String sep, String[] parts) {
		return join(sep, Arrays.asList(parts));
	}

	public static String concat(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

	public static String emptyIfNull(String s) {
		return s == null ? "" : s;
	}

	/** null and the text "null" (optString of a JSON null) give "". */
	public static String clean(String s) {
		return s == null || "null".equals(s) ? "" : s;
	}

	public static String sanitize(String s) {
		return clean(s);
	}

	public static boolean containsChinese(String s) {
		return s != null && CHINESE.matcher(s).find();
	}

	public static boolean isChineseOnly(String s) {
		return s != null && s.matches("[\u4e00-\u9fa5]+");
	}

	public static boolean isLetter(String s) {
		return s != null && s.matches("[a-zA-Z]+");
	}

	/** A plain name made safe to put into markup. */
	public static String escapeHtml(String s) {
		return TextUtils.htmlEncode(emptyIfNull(s));
	}

	public static String formatName(String s) {
		return escapeHtml(s);
	}

	/**
	 * Feed content for Html.fromHtml: it is already escaped and carries mention tags, so only its
	 * line breaks become <br>.
	 */
	public static String escapeHtml(CharSequence s) {
		return s == null ? "" : s.toString().replace("\n", "<br>");
	}

	public static String formatContent(CharSequence s) {
		return escapeHtml(s);
	}

	/** Multiple values stored as "a@@@b" are shown as "a b". */
	public static String replaceSeparator(String s, String sep) {
		return s == null ? "" : s.replace(sep, " ");
	}

	public static String formatTitle(String s, String sep) {
		return replaceSeparator(s, sep);
	}

	public static String removeSeparators(String s, String sep) {
		return replaceSeparator(s, sep);
	}

	/** Title of a user's feed list, e.g. "张三的分享". */
	public static String formatTitle(Context context, String userName, String typeDesc) {
		return context.getString(R.string.feed_owner_title, userName, typeDesc);
	}
}
