/*
 * Single-button notice dialog for AccountBindActivity, built on the read-contact layout: it sets a
 * fixed message, hides the cancel button and dismisses itself from the remaining button.
 */
package com.pellezo.school.activity.settings;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellezo.school.R;

final class UnbindConfirmDialog extends Dialog {
    final AccountBindActivity owner;

    UnbindConfirmDialog(AccountBindActivity owner, Context context, int i) {
        // The int argument is not used; the style is always Dialog_No_Board.
        super(context, R.style.Dialog_No_Board);
        this.owner = owner;
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_read_contact);
        ((TextView) findViewById(R.id.dialog_message)).setText(R.string.account_password_modify_fail);
        findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        findViewById(R.id.btn_i_konw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
