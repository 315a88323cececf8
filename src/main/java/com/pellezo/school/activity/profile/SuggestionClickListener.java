/*
 * Writes the tapped suggestion row's text into the matching input: an itemLimit of 1 on the
 * adapter targets the title box, and any other value targets the company box.
 */
package com.pellezo.school.activity.profile;

import android.view.View;
import android.widget.TextView;

import com.pellezo.school.R;

class SuggestionClickListener implements View.OnClickListener {

    final SuggestAdapter adapter;

    SuggestionClickListener(SuggestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemLimit == 1) {
            // Raising the threshold while the text is written keeps the box from filtering and
            // reopening the dropdown; it returns to 1 afterwards. Setting selectedTitle first
            // makes requestSuggestions skip a request for the same text.
            adapter.activity.titleInput.setThreshold(Integer.MAX_VALUE);
            String suggestion = ((TextView)v.findViewById(R.id.tv_suggestion)).getText().toString();
            adapter.activity.selectedTitle=suggestion;
            adapter.activity.titleInput.setText(suggestion);
            adapter.activity.titleInput.setSelection(suggestion.length());
            adapter.activity.titleInput.setThreshold(1);
        } else {
            adapter.activity.companyInput.setThreshold(Integer.MAX_VALUE);
            String suggestion = ((TextView)v.findViewById(R.id.tv_suggestion)).getText().toString();
            adapter.activity.selectedCompany=suggestion;
            adapter.activity.companyInput.setText(suggestion);
            adapter.activity.companyInput.setSelection(suggestion.length());
            adapter.activity.companyInput.setThreshold(1);
        }

    }

}
