/*
 * Reacts to an old and new value pair from a DualValueListener. When the value drops while the
 * search input is visible, it resets the search if search is active and the background view is
 * showing; otherwise it moves focus to the title text. Any exception is caught and printed.
 */
package com.pellezo.school.activity.profile;

import android.view.View;

import com.pellezo.school.view.DualValueListener;

final class SchoolKeyboardListener implements DualValueListener {

    final SelectSchoolActivity activity;

    SchoolKeyboardListener(SelectSchoolActivity selectSchoolActivity) {
        this.activity = selectSchoolActivity;
    }

    @Override
    public final void onValuesChanged(int oldValue, int currentValue) {
        try {
            if (activity.searchActive && oldValue > currentValue && activity.searchBar.isInputVisible()
                    && activity.backgroundView.getVisibility() == View.VISIBLE) {
                activity.resetSearch();
            } else if (oldValue > currentValue && activity.searchBar.isInputVisible()) {
                activity.topTitleText.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
