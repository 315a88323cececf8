/*
 * Text watcher that requests suggestions from EditProfessionActivity after each edit, passing type
 * 1 and the text trimmed of leading and trailing spaces. ProfessionSecondaryWatcher does the same
 * with type 0, and the two other hooks are empty.
 */
package com.pellezo.school.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

final class ProfessionPrimaryWatcher implements TextWatcher {
    final EditProfessionActivity activity;

    ProfessionPrimaryWatcher(EditProfessionActivity editProfessionActivity)
    {
        activity = editProfessionActivity;
    }
    @Override
    public final void afterTextChanged(Editable editable)
    {
        EditProfessionActivity.requestSuggestions(activity, 1, editable.toString().trim());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int j, int k)
    {
    }
}
