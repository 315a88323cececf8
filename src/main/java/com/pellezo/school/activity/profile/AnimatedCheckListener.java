/*
 * Switches the tag list between expanded and collapsed when the check state changes. It rotates
 * the expand icon with one of the two supplied animations, then has the fragment rebuild its tags.
 */
package com.pellezo.school.activity.profile;

import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;

final class AnimatedCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BaseProfileFragment fragment;
    private final RotateAnimation checkedAnimation;
    private final RotateAnimation uncheckedAnimation;

    AnimatedCheckListener(
        BaseProfileFragment parent,
        RotateAnimation checkedAnimation,
        RotateAnimation uncheckedAnimation) {
        fragment = parent;
        this.checkedAnimation = checkedAnimation;
        this.uncheckedAnimation = uncheckedAnimation;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // tagLines must be set before fillTags runs below, because the rebuild reads it: 100
            // lines when checked, 2 when unchecked.
            fragment.tagLines = 100;
            fragment.tagExtendIcon.clearAnimation();
            fragment.tagExtendIcon.setAnimation(checkedAnimation);
            // reset rewinds the reused animation object, so a repeated toggle plays it again from
            // its start.
            checkedAnimation.reset();
            checkedAnimation.start();
        } else {
            fragment.tagLines = 2;
            fragment.tagExtendIcon.clearAnimation();
            fragment.tagExtendIcon.setAnimation(uncheckedAnimation);
            uncheckedAnimation.reset();
            uncheckedAnimation.start();
        }

        fragment.fillTags();
    }
}
