/*
 * Refreshes the profile fragment's tag expander and list. The expand icon is visible only when
 * tagGroup holds more than one item; INVISIBLE keeps its space so the layout does not shift. The
 * adapter is then notified.
 */
package com.pellezo.school.activity.profile;

import android.view.View;

final class ProfileUpdateRunnable implements Runnable {
    final BaseProfileFragment fragment;

    ProfileUpdateRunnable(BaseProfileFragment baseProfileFragment) {
        this.fragment = baseProfileFragment;
    }

    @Override
    public final void run() {
        if (fragment.tagGroup.getCount() <= 1) {
            fragment.tagExtendIcon.setVisibility(View.INVISIBLE);
        } else {
            fragment.tagExtendIcon.setVisibility(View.VISIBLE);
        }
        fragment.adapter.notifyDataSetChanged();
    }
}
