/*
 * Listens to focus on the suggestion field. Losing focus hides the loading indicator and clear
 * button and dismisses the popup. Gaining focus shows the clear button only when the trimmed text
 * is non-empty.
 */
package com.pellezo.school.view;

import android.text.TextUtils;
import android.view.View;

final class SuggestFocusListener implements View.OnFocusChangeListener {

    SuggestFocusListener(CompanySuggestPopup suggestPopup) {
        this.popup = suggestPopup;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            popup.searchField.hideLoading();
            popup.searchField.hideClearButton();
            if (popup != null) {
                popup.dismiss();
            }
        } else {
            if (TextUtils.isEmpty(popup.searchField.getEditText().getText().toString().trim())) {
                popup.searchField.hideClearButton();
            } else {
                popup.searchField.showClearButton();
            }
        }
    }

    final CompanySuggestPopup popup;

}
