/*
 * Removes characters that EmailValidator rejects from the display-name field as they are typed,
 * checking only the character just before the cursor.
 */
package com.pellezo.school.activity.profile;

import android.text.Editable;

import com.pellezo.school.util.EmailValidator;
import com.pellezo.school.view.CharFilterWatcher;

final class InvalidCharFilterWatcher extends CharFilterWatcher {
    final EditBasicInfoActivity activity;

    InvalidCharFilterWatcher(EditBasicInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() <= 0) return;
        // The cursor position is read from displayNameEdit, not from s, so this watcher only suits
        // that field. With the cursor at 3, it tests index 2.
        int start = activity.displayNameEdit.getSelectionStart();
        // 删除光标前刚输入的非法字符
        if ((start - 1) >= 0 && (!EmailValidator.isValidChar(s.charAt(start - 1)))) s.delete(start - 1, start);
    }

}
