/*
 * Holds a string and a changed flag tied to an EditMyProfileActivity. The constructor stores the
 * string and always sets changed to true, whatever flag is passed.
 */
package com.pellezo.school.activity.profile;

public final class PendingEdit {

    public PendingEdit(EditMyProfileActivity editMyProfileActivity, String s, boolean flag)
    {
        activity = editMyProfileActivity;
        text = "";
        changed = false;
        text = s;
        changed = true;
    }

    final EditMyProfileActivity activity;
    public String text;
    public boolean changed;
}
