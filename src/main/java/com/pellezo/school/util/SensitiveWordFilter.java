package com.pellezo.school.util;

import com.pellezo.school.JwApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Words that may not be posted, one per line in the asset sensitive_words.txt (UTF-8), read once.
 * Without the asset nothing is filtered.
 */
public final class SensitiveWordFilter {

	private static List<String> words;

	public static boolean containsSensitiveWord(CharSequence text) {
		if (text == null) {
			return false;
		}
		String s = text.toString();
		for (String word : words()) {
			if (s.contains(word)) {
				return true;
			}
		}
		return false;
	}

	private static synchronized List<String> words() {
		if (words == null) {
			words = new ArrayList<String>();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						JwApplication.getInstance().getAssets().open("sensitive_words.txt"), StandardCharsets.UTF_8));
				for (String line; (line = reader.readLine()) != null;) {
					if (line.trim().length() > 0) {
						words.add(line.trim());
					}
				}
				reader.close();
			} catch (IOException e) {
				Logger.debug("no sensitive word list: " + e);
			}
		}
		return words;
	}
}
