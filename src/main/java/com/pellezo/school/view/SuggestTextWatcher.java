/*
 * Starts a company suggestion request after an edit, throttled by time and by the popup's shared
 * flags, and dismisses the popup when the field is emptied. DropdownRequestCallback, built with
 * the popup and keyword, receives the response.
 */
package com.pellezo.school.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.http.client.RequestParams;
import com.pellezo.net.ApiClient;

final class SuggestTextWatcher implements TextWatcher {

    SuggestTextWatcher(CompanySuggestPopup suggestPopup) {
        this.popup = suggestPopup;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String company = s.toString().trim();

        if (TextUtils.isEmpty(company)) {
            popup.searchField.hideLoading();
            if (popup != null) {
                popup.dismiss();
            }
        }

        // Edits at 1000 and 1200 ms are 200 ms apart, so the second edit sends nothing; fast
        // typing queries only on the first edit after a pause.
        boolean canType = System.currentTimeMillis() - popup.lastTypeTime > 300;
        // itemSelected skips only the one edit made by a selection, because it is reset below.
        if (canType && !TextUtils.isEmpty(company) && popup.canQuery && popup.searchField.hasFocus() && !popup.itemSelected) {
            popup.canQuery = false;
            popup.searchField.showLoading();
            String userId = popup.userId;
            String keyword = s.toString();
            DropdownRequestCallback dirs = new DropdownRequestCallback(popup, keyword);
            String url = "http://suggest.service.example/search/suggest";
            RequestParams paramters = new RequestParams();
            paramters.put("userId", userId);
            paramters.put("key", keyword);
            ApiClient.get(url, paramters, dirs);
        }
        popup.itemSelected = false;
        popup.lastTypeTime = System.currentTimeMillis();
    }

    final CompanySuggestPopup popup;

}
