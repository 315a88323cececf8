/*
 * Touch interceptor for the popup: a touch while it is showing makes it focusable. Returning false
 * lets the touch reach the popup's views.
 */
package com.pellezo.school.view;

import android.view.MotionEvent;
import android.view.View;

import com.pellezo.school.util.Logger;

final class SuggestTouchListener implements View.OnTouchListener {

    SuggestTouchListener(CompanySuggestPopup suggestPopup) {
        this.popup = suggestPopup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        Logger.verboseWithTag("test", "suggestonTouch");
        if (popup != null && popup.isShowing()) {
            popup.setFocusable(true);
            // 调用update()使焦点设置生效
            popup.update();
        }
        return false;
    }

    final CompanySuggestPopup popup;

}
