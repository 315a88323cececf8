/*
 * Shows a one-button notice for MainActivity using the read-contact dialog layout. Its message is
 * the update_apk_lost string, the cancel button is hidden, and the confirm button closes the
 * dialog through DismissClickListener.
 */
package com.pellezo.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pellezo.school.R;

final class ReplaceInstallDialog extends Dialog {
    final MainActivity activity;

    ReplaceInstallDialog(MainActivity activity, Context context, int theme) {
        // The style is fixed to Dialog_No_Board; the theme argument passed in is not used here.
        super(context, R.style.Dialog_No_Board);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or those lookups return null.
        this.setContentView(R.layout.dialog_read_contact);
        ((TextView)this.findViewById(R.id.dialog_message)).setText(this.activity.getString(R.string.update_apk_lost));
        // With cancel removed, the confirm button is the only button left.
        this.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        this.findViewById(R.id.btn_i_konw).setOnClickListener(new DismissClickListener(this));
    }
}
