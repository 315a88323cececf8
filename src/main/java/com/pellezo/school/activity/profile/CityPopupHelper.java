/*
 * Handles letter picks from a pinyin index for SelectCityActivity. A picked word scrolls the city
 * list to the matching group and is written into an inflated text view. Clearing dismisses
 * popupWindow, which is assigned from outside this class, and then nulls it so a second clear does
 * nothing.
 */
package com.pellezo.school.activity.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.view.SuggestListener;

final class CityPopupHelper implements SuggestListener {

    final SelectCityActivity activity;

    View contentView;

    TextView contentText;

    PopupWindow popupWindow;

    CityPopupHelper(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
        contentView = LayoutInflater.from(activity.context).inflate(R.layout.alert_dialog_menu_layout, null);
        contentText = (TextView) contentView.findViewById(R.id.content);
    }

    @Override
    public final void onSuggestSelected(String word) {
        // This is the same cache that the city adapter's groups come from, so a hit is a group
        // position; -1 means no group has that key.
        int index = activity.pinyinAdapter.getCityData().getCache().indexOf(word);
        if (index != -1) {
            activity.cityList.setSelectedGroup(index);
        } else if ("热门".equals(word)) {
            activity.cityList.setSelection(0);
        }
        contentText.setText(word);
    }

    @Override
    public final void onClear() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
