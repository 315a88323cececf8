package com.pellezo.school.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

final class ProfessionPrimaryWatcher implements TextWatcher {
    final EditProfessionActivity activity;

    ProfessionPrimaryWatcher(EditProfessionActivity editprofessionactivity)
    {
        activity = editprofessionactivity;
    }
    @Override
    public final void afterTextChanged(Editable editable)
    {
        // Searches on the trimmed text with field type 1, e.g. "  ab " searches "ab".
        EditProfessionActivity.requestSuggestions(activity, 1, editable.toString().trim());
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
