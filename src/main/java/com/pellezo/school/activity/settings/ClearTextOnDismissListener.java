/*
 * Empties an EditText each time its dialog is dismissed, whatever closed it, so the next showing
 * starts blank; MainSettingActivity attaches it to the password-check dialog.
 */
package com.pellezo.school.activity.settings;

import android.content.DialogInterface;
import android.widget.EditText;

final class ClearTextOnDismissListener implements DialogInterface.OnDismissListener {
    final MainSettingActivity owner;
    private final EditText text;

    ClearTextOnDismissListener(MainSettingActivity owner, EditText editText) {
        this.owner = owner;
        this.text = editText;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.text.setText("");
    }
}
