/*
 * Closes the industry popup, if it is showing, whenever the user triggers an editor action in the
 * field this listener is attached to.
 */
package com.pellezo.school.activity.profile;

import android.view.KeyEvent;
import android.widget.TextView;

final class DismissOnEditorAction implements TextView.OnEditorActionListener {
    final EditBasicInfoActivity activity;

    DismissOnEditorAction(EditBasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (activity.industryPopup != null && activity.industryPopup.isShowing()) {
            activity.industryPopup.dismiss();
        }
        // Returning false leaves the action unconsumed, so the normal keyboard handling still
        // runs.
        return false;
    }
}
