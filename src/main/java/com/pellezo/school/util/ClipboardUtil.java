package com.pellezo.school.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mentions in the compose boxes. A picked person goes in as "@name$©id©$ ": the marker "$©id©$"
 * tells the server whom the mention means, and is hidden on screen, so the counters leave it out.
 */
public final class ClipboardUtil {

	private static final Pattern MARKER = Pattern.compile("\\$\u00a9[^\u00a9]*\u00a9\\$");

	/** Puts a mention of the person at the cursor. */
	public static void insertMention(EditText edit, String name, String targetId) {
		edit.getText().insert(Math.max(edit.getSelectionStart(), 0), "@" + name + "$\u00a9" + targetId + "\u00a9$ ");
		copy(edit, edit.getText().toString());
	}

	/** Hides the markers of text, the box's own text, again; called after a paste or an edit. */
	public static void copy(EditText edit, String text) {
		Editable editable = edit.getText();
		for (HiddenSpan span : editable.getSpans(0, editable.length(), HiddenSpan.class)) {
			editable.removeSpan(span);
		}
		Matcher m = MARKER.matcher(text);
		while (m.find() && m.end() <= editable.length()) {
			editable.setSpan(new HiddenSpan(), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/** Characters taken by mention markers, which the user does not see. */
	public static int countEmoji(String text) {
		int length = 0;
		for (Matcher m = MARKER.matcher(text); m.find();) {
			length += m.end() - m.start();
		}
		return length;
	}

	/** Emoji (outside the basic plane, or the U+2600 to U+27BF symbols) can't be posted. */
	public static boolean hasEmoji(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isSurrogate(c) || (c >= '\u2600' && c <= '\u27bf')) {
				return true;
			}
		}
		return false;
	}

	/** Takes no room and draws nothing. */
	private static final class HiddenSpan extends ReplacementSpan {
		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
			return 0;
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		}
	}
}
