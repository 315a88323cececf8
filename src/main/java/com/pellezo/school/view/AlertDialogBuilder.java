package com.pellezo.school.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Collects title, message, view, items and buttons for a JwAlertDialog. Positive and negative
 * buttons report BUTTON_POSITIVE / BUTTON_NEGATIVE; setButtons and setButton report the index.
 */
public class AlertDialogBuilder {
    private final Context context;
    private final JwAlertDialog.Params params = new JwAlertDialog.Params();

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialogBuilder setTitle(int titleId) {
        return setTitle(context.getText(titleId));
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        params.title = title;
        return this;
    }

    public AlertDialogBuilder setMessage(int messageId) {
        return setMessage(context.getText(messageId));
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        params.message = message;
        return this;
    }

    public AlertDialogBuilder setMessageRes(int messageId) {
        return setMessage(messageId);
    }

    public AlertDialogBuilder setMessageResource(int messageId) {
        return setMessage(messageId);
    }

    public AlertDialogBuilder setIcon(int iconId) {
        params.icon = iconId;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        params.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setView(View view) {
        params.view = view;
        return this;
    }

    public AlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getText(textId), listener);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveText = text;
        params.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getText(textId), listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeText = text;
        params.negativeListener = listener;
        return this;
    }

    /** One button; its listener gets index 0. */
    public AlertDialogBuilder setButton(int textId, DialogInterface.OnClickListener listener) {
        return setButtons(new String[] { context.getString(textId) }, listener);
    }

    public AlertDialogBuilder setButtons(String[] texts, DialogInterface.OnClickListener listener) {
        params.buttons = texts;
        params.buttonsListener = listener;
        return this;
    }

    public AlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        params.items = items;
        params.itemClickListener = listener;
        return this;
    }

    public JwAlertDialog create() {
        return new JwAlertDialog(context, params);
    }

    public JwAlertDialog build() {
        return create();
    }

    public JwAlertDialog show() {
        JwAlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
