/*
 * Shows a three-button prompt to share the app. Confirm goes to ShareWechatClickListener, cancel
 * to CloseClickListener and "later" to DismissClickListener, all wired in onCreate once the layout
 * is inflated.
 */
package com.pellezo.school.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pellezo.school.R;

final class ShareAppDialog extends Dialog {
    final MainActivity activity;

    ShareAppDialog(MainActivity activity, Context context, int theme) {
        super(context, R.style.Dialog_No_Board);
        this.activity = activity;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_weixinshareappi);
        this.findViewById(R.id.btn_i_konw).setOnClickListener(new ShareWechatClickListener(this));
        this.findViewById(R.id.btn_cancel).setOnClickListener(new CloseClickListener(this));
        this.findViewById(R.id.btn_later).setOnClickListener(new DismissClickListener(this));
    }
}
