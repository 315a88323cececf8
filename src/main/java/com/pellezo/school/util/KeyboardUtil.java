package com.pellezo.school.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.pellezo.school.JwApplication;

public final class KeyboardUtil {
	
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager)JwApplication.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, if the activity has one.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
