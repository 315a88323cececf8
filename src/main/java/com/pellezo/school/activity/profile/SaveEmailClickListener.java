/*
 * Dialog button that saves the contact email through submitEmail whenever the field holds any
 * text, even only spaces. An empty or null field shows the fill-in-email toast and nothing is
 * submitted.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.pellezo.school.R;
import com.pellezo.school.util.ToastUtil;

final class SaveEmailClickListener implements DialogInterface.OnClickListener {
    final NewEditContactActivity activity;

    SaveEmailClickListener(NewEditContactActivity parent) {
        activity = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int witch) {
        // 判断邮箱是否为空
        if (!TextUtils.isEmpty(activity.emailField.getText()))
            activity.submitEmail();
        else
            ToastUtil.showToast(activity.getActivity2(), R.string.please_fill_in_email);
    }
}
