/*
 * When the suggestion list stops scrolling, this gives input back to the search field. It undoes
 * the focusability that SuggestTouchListener gave the popup, focuses the field and places the
 * cursor at the end.
 */
package com.pellezo.school.view;

import android.widget.AbsListView;

final class SuggestScrollListener implements AbsListView.OnScrollListener {

    SuggestScrollListener(CompanySuggestPopup suggestPopup) {
        this.popup = suggestPopup;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停止后把焦点交还给输入框
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (popup != null && popup.isShowing()) {
                popup.setFocusable(false);
                // 调用update()使焦点设置生效
                popup.update();
                // 锁定输入框聚焦
                popup.searchField.requestFocus();
                // 聚焦后强制将输入光标移动到文字末尾
                int position = popup.searchField.getText().toString().length();
                // Empty text needs no move, since the cursor is already at 0.
                if (position > 0) {
                    popup.searchField.setSelection(position);
                }
            }
        }
    }

    /**
     * Only the idle state matters here, so per-frame positions are ignored.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    final CompanySuggestPopup popup;

}
