/*
 * Runs when the user confirms logout in MainSettingActivity. A user with no stored mobile number,
 * or one whose password is already set, is logged out and sent to the login screen; a user with a
 * mobile number but no password gets the set-password dialog instead.
 */
package com.pellezo.school.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.account.NewLoginActivity;

final class LogoutClickListener implements DialogInterface.OnClickListener {
    final MainSettingActivity owner;

    LogoutClickListener(MainSettingActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (TextUtils.isEmpty(AccountStore.getUserMobile()) || !AccountStore.needSetPwd()) {
            AccountStore.logout();
            Intent intent = new Intent(this.owner, NewLoginActivity.class);
            // setFlags replaces any earlier flags, and addFlags then adds the task flags on top of
            // NO_HISTORY.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 32768);
            this.owner.startActivity(intent);
            this.owner.finish();
        } else if (null != this.owner.setPasswordDialog && !this.owner.setPasswordDialog.isShowing()) {
            this.owner.setPasswordDialog.show();
        }
    }
}
