/*
 * Click listener for a company suggestion row: for adapter type 0 it copies the row's text into
 * the filter screen's company input and keyword and puts the cursor at the end.
 */
package com.pellezo.school.activity.friends;

import android.view.View;
import android.widget.TextView;

import com.pellezo.school.R;

class CompanySuggestionClickListener implements View.OnClickListener {
    final SuggestAdapter suggestAdapter;

    CompanySuggestionClickListener(
            SuggestAdapter adapter) {
        suggestAdapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (suggestAdapter.type == 0) {
            // While the threshold is Integer.MAX_VALUE, setting the text cannot start filtering,
            // so the dropdown is not refilled from the picked text; the threshold is then restored
            // to 1.
            suggestAdapter.activity.companyInput.setThreshold(Integer.MAX_VALUE);
            String sugesstText = ((TextView) v.findViewById(R.id.tv_suggestion)).getText()
                    .toString();
            // Storing the keyword first means requestSuggestions sees an unchanged keyword for
            // this text and sends no request.
            suggestAdapter.activity.companyKeyword = sugesstText;
            suggestAdapter.activity.companyInput.setText(sugesstText);
            suggestAdapter.activity.companyInput.setSelection(sugesstText.length());
            suggestAdapter.activity.companyInput.setThreshold(1);
        }
    }

}
