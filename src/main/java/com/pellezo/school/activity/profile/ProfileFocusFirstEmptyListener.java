package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

import com.pellezo.school.R;

/**
 * Moves focus to the first empty field.
 */
final class ProfileFocusFirstEmptyListener implements DialogInterface.OnClickListener {
    final EditMyProfileActivity activity;

    ProfileFocusFirstEmptyListener(EditMyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // pendingIndex must be a valid child index, or getChildAt returns null and this throws.
        this.activity.detailContainer.getChildAt(this.activity.pendingIndex).findViewById(R.id.et_content).requestFocus();
    }
}
