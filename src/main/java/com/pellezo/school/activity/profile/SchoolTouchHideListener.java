/*
 * Resets the school search on any touch of the view it is attached to, and returns false so the
 * touch still reaches the view's own handling.
 */
package com.pellezo.school.activity.profile;

import android.view.MotionEvent;
import android.view.View;

final class SchoolTouchHideListener implements View.OnTouchListener {

    final SelectSchoolActivity activity;

    SchoolTouchHideListener(SelectSchoolActivity selectSchoolActivity) {
        this.activity = selectSchoolActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.resetSearch();
        return false;
    }
}
