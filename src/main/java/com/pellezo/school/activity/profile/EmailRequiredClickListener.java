/*
 * Dialog button that submits the contact email only when the email field has text. A null or
 * zero-length field shows a fill-in-email toast instead, while text of only spaces counts as
 * filled and is submitted.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

final class EmailRequiredClickListener implements DialogInterface.OnClickListener {
    final NewEditContactActivity activity;

    EmailRequiredClickListener(NewEditContactActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(DialogInterface anotherDialog, int which) {
        if (!TextUtils.isEmpty(activity.emailField.getText()))
            activity.submitEmail();
        else
            ToastUtil.showToast(activity.getActivity2(), R.string.please_fill_in_email);
    }
}
