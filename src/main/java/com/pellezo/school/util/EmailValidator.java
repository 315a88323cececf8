package com.pellezo.school.util;

import android.util.Patterns;

public final class EmailValidator {

	public static boolean isValid(CharSequence email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/** A character a name may hold: a letter of any script (Chinese included), no digits or signs. */
	public static boolean isValidChar(char c) {
		return Character.isLetter(c);
	}
}
