/*
 * Handles a tap on a suggestion. It writes the company name into the search field, and when
 * industryView exists it fills that view with the suggestion's industry names and stores both
 * Industry objects as tags. It then posts an event on the default EventBus, dismisses the popup
 * and moves focus to focusTarget.
 */
package com.pellezo.school.view;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.pellezo.school.R;
import com.pellezo.school.activity.profile.EditMyProfileActivity;
import com.pellezo.school.model.entity.CompanySuggest;
import com.pellezo.school.model.entity.Industry;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.UiUtil;

final class SuggestItemClickListener implements AdapterView.OnItemClickListener {

    SuggestItemClickListener(CompanySuggestPopup suggestPopup) {
        this.popup = suggestPopup;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CompanySuggest suggest = popup.suggestions.get(position);
        if (suggest != null) {
            popup.itemSelected = true;
            String company = suggest.getCompanyName();
            // itemSelected was set first, so the edit caused by setText starts no new query in
            // SuggestTextWatcher.
            popup.searchField.setText(company);
            if (null != popup.industryView) {

                if (null != suggest) {
                    Industry oneIndustry = suggest.getFirstLevelIndustry();
                    Industry twoIndustry = suggest.getSecondLevelIndustry();
                    // A missing level becomes an empty name, so the joined text still carries the
                    // separator.
                    String oneName = oneIndustry != null ? oneIndustry.getName() : "";
                    String twoName = twoIndustry != null ? twoIndustry.getName() : "";
                    String industry = (oneName + EditMyProfileActivity.INDUSTRY_SEPARATOR + twoName).trim();
                    if (!TextUtils.isEmpty(industry)) {
                        boolean isShortName = false;
                        // When both fixedWidth and fixedTextSize are set, a Paint at that size
                        // measures the text against fixedWidth pixels; otherwise
                        // UiUtil.isTextOverflowing checks it against industryView.
                        if (popup.fixedWidth != 0 && popup.fixedTextSize != 0) {
                            float textSize = popup.fixedTextSize;
                            int limited = popup.fixedWidth;
                            Paint paint = new Paint();
                            paint.setTextSize(textSize);
                            isShortName = paint.measureText(industry) > limited;
                        } else {
                            isShortName = UiUtil.isTextOverflowing(industry, popup.industryView);
                        }
                        // 文字超出显示宽度时使用短名
                        Logger.verboseWithTag("test", "industry= " + industry);
                        // Text that overflows is replaced by one level's name; text that fits is
                        // shown joined.
                        if (isShortName) {//如果2级名称不为空就显示2级名称
                            if(!TextUtils.isEmpty(twoName)){
                                popup.industryView.setText(twoName);
                            } else {
                                popup.industryView.setText(oneName);
                            }
                        } else {
                            popup.industryView.setText(industry);
                        }
                        //将一级行业和二级行业分别保存在industryView的tag中
                        popup.industryView.setTag(R.id.first_choiced_industry, oneIndustry);
                        popup.industryView.setTag(R.id.second_choiced_industry, twoIndustry);
                        // The plain string "industryChanged" is posted only when the joined
                        // industry text is non-empty.
                        de.greenrobot.event.EventBus.getDefault().post("industryChanged");
                    }
                }
            }

            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
            //设置完之后让目标视图重新获取焦点
            popup.focusTarget.setFocusableInTouchMode(true);
            // Requires setFocusTarget to have been called; the view is first made focusable in
            // touch mode so requestFocus can succeed.
            popup.focusTarget.requestFocus();
        }

    }

    final CompanySuggestPopup popup;

}
