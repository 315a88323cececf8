/*
 * Turns a choice in a list dialog into a WeChat app share. Item 0 calls shareApp(false) and item 1
 * calls shareApp(true), each on a new WxShareHelper; any other index does nothing.
 */
package com.pellezo.school.activity;

import android.content.DialogInterface;

import com.pellezo.school.share.WxShareHelper;

final class DialogChoiceListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogChoiceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(which) {
            case 0:
                (new WxShareHelper()).shareApp(false);
                return;
            case 1:
                (new WxShareHelper()).shareApp(true);
                return;
            default:
        }
    }
}
