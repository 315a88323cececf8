/*
 * Text watcher whose afterTextChanged requests suggestions with type 0 and the trimmed text, so "
 * abc " is sent as "abc". The other two hooks are empty and exist only because TextWatcher
 * requires them.
 */
package com.pellezo.school.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

final class ProfessionSecondaryWatcher implements TextWatcher {
    final EditProfessionActivity activity;

    ProfessionSecondaryWatcher(EditProfessionActivity editProfessionActivity)
    {
        activity = editProfessionActivity;
    }
    @Override
    public final void afterTextChanged(Editable editable) {
        EditProfessionActivity.requestSuggestions(activity, 0, editable.toString().trim());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int j, int k) {
    }
}
