/*
 * Opens the education editor in add mode when the dialog button is pressed. It clears the
 * fragment's editPending flag, keeps the intent on the fragment and starts it for a result with
 * request code 1005.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;

final class AddEducationClickListener implements DialogInterface.OnClickListener {
    final MyProfileFragment fragment;

    AddEducationClickListener(MyProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.editPending = false;
        fragment.intent = new Intent(fragment.context, EditEducationActivity.class);
        // 增加是否是添加的标志
        fragment.intent.putExtra("isAdd", true);
        fragment.startActivityForResult(
            fragment.intent, 1005
        );
    }
}
