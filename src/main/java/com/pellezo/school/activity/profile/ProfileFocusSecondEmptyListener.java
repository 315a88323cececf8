package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

import com.pellezo.school.R;

/**
 * Moves focus to the second empty field.
 */
final class ProfileFocusSecondEmptyListener implements DialogInterface.OnClickListener {
    final EditMyProfileActivity activity;

    ProfileFocusSecondEmptyListener(EditMyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // emailIndex must be a valid child index, or getChildAt returns null and this throws.
        this.activity.detailContainer.getChildAt(this.activity.emailIndex).findViewById(R.id.et_content).requestFocus();
    }
}
