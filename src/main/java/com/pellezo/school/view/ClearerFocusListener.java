/*
 * Shows the field's clear button only while the field is focused and its trimmed text is
 * non-empty, so text of just two spaces keeps the button hidden.
 */
package com.pellezo.school.view;

import android.text.TextUtils;
import android.view.View;

/** 
 * 控制清空按钮的聚焦监听器 
 */
final class ClearerFocusListener implements View.OnFocusChangeListener {

    /** 构造器指定关联的编辑框 */
    ClearerFocusListener(WithClearerEditText ce) {
        this.editText = ce;
    }

    /** 
     * 若编辑框聚焦且编辑框内容不为空，则显示清空按钮
     * 否则隐藏清空按钮 
     */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && !TextUtils.isEmpty(editText.editText.getText().toString().trim())) {
			editText.showClearButton();
		} else {
			editText.hideClearButton();
		}
	}

    /** 关联的编辑框 */
	final WithClearerEditText editText;
}
