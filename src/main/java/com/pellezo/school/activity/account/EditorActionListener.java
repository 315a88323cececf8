/*
 * Turns the keyboard's next action on the name field into a submit: the typed name and the
 * activity's local school name go to submitName.
 */
package com.pellezo.school.activity.account;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 类描述：编辑操作的监听 <br/>
 */
final class EditorActionListener implements TextView.OnEditorActionListener
{
    final CompleteNameActivity activity;

    EditorActionListener(CompleteNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // 5 is EditorInfo.IME_ACTION_NEXT
        if (actionId == 5)
        {
            this.activity.submitName(this.activity.inputName.getText().toString(), this.activity.localSchoolName);
            // Returning true marks the action as handled; any other action returns false and keeps
            // the default handling.
            return true;
        }
        return false;
    }
}
