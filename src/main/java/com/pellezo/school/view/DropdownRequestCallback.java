/*
 * Handles the suggestion response for one typed keyword and shows, refreshes or dismisses the
 * CompanySuggestPopup. Each handler hides the search field's loading state and sets canQuery back
 * to true, unless an exception is thrown first and caught.
 */
package com.pellezo.school.view;

import android.text.TextUtils;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.CompanySuggestResponse;

import de.greenrobot.event.EventBus;

final class DropdownRequestCallback extends BaseJsonHandler<CompanySuggestResponse> {
	private final String keyword;
	final CompanySuggestPopup popup;
	
	DropdownRequestCallback(CompanySuggestPopup popupWindow, String text) {
		
		this.popup = popupWindow;
		this.keyword = text;
	}

	@Override
	public final void onSuccess(CompanySuggestResponse csResponse) {
		try {
			popup.suggestions = csResponse.getSuggestions();
			// Uses the response only when the keyword and the field text are prefixes of each
			// other and the field has focus. A reply for abc is used while the field reads ab or
			// abcd, but ignored once it reads xy.
			if (popup.suggestions != null
					&& keyword != null
					&& ((keyword.startsWith(popup.searchField.getText()) || popup.searchField.getText()
							.startsWith(keyword))) && popup.searchField.hasFocus()) {
				int suggestNum = popup.suggestions.size();
				if (suggestNum > 0 && !TextUtils.isEmpty(popup.searchField.getText().toString())) {
					popup.updateSuggestList(suggestNum);
					EventBus.getDefault().post("scrollToTop");
					// Shown below the anchor with the horizontal offset converted from dp to px
					// and a vertical offset of 2.
					if (popup != null && !popup.isShowing()) {
						popup.showAsDropDown(
								popup.anchor,
								popup.displayUtil.dp2px(popup.popupWidthOffset),
								2);
					}
				} else {
					if (popup != null) {
						popup.dismiss();
					}
				}
			}
			// Runs whether or not the response was used; update applies the focusable change to a
			// popup already showing.
			if (popup != null) {
				popup.focusEditor.requestFocus();
				popup.setFocusable(false);
				popup.update();
			}
			popup.searchField.hideLoading();
			popup.canQuery = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onStatusFail2(CompanySuggestResponse csResponse) {
		try {
			popup.searchField.hideLoading();
			// canQuery is reset before suggestions is cleared, so querying is allowed again even
			// if clearing throws.
			popup.canQuery = true;
			popup.suggestions.clear();
			if (popup != null) {
				popup.dismiss();
			}
			super.onStatusFail2(csResponse);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure2(Throwable throwable, String string) {
		try {
			popup.searchField.hideLoading();
			popup.canQuery = true;
			popup.suggestions.clear();
			if (popup != null) {
				popup.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
