/*
 * Re-runs page two's input check after every edit of the field it watches. The other two
 * TextWatcher callbacks do nothing.
 */
package com.pellezo.school.activity.profile;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final CommitCertificationActivityTwo activity;

    SearchTextWatcher(CommitCertificationActivityTwo activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    	// This runs after the text has changed, so checkInputs sees the field's final contents.
    	CommitCertificationActivityTwo.checkInputs(activity);
    }
}
