/*
 * Builds the whole dialog in code from a Params that AlertDialogBuilder fills: a vertical layout
 * of optional title, message, custom view and item list, then a bar of equal-width buttons. Each
 * button keeps its which value as its tag, and the single onClick maps that value back to the
 * listener held in Params. Item taps go through JwAlertDialogItemClickListener, which is given
 * this dialog.
 */
package com.pellezo.school.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Alert dialog made by AlertDialogBuilder: icon and title, message, custom view, item list and a
 * row of buttons, each part only when set. A button or item tap dismisses the dialog before its
 * listener runs.
 */
public class JwAlertDialog extends Dialog implements View.OnClickListener {

    /** What the builder collected. */
    static final class Params {
        /**
         * A drawable resource id; 0 means no icon.
         */
        int icon;
        CharSequence title;
        CharSequence message;
        View view;
        CharSequence[] items;
        DialogInterface.OnClickListener itemClickListener;
        CharSequence positiveText;
        CharSequence negativeText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        /**
         * Labels of extra buttons; a tap reports the label's index to buttonsListener.
         */
        String[] buttons;
        DialogInterface.OnClickListener buttonsListener;
        /**
         * Passed to setCancelable in the constructor.
         */
        boolean cancelable = true;
    }

    final Params params;
    private TextView messageView;

    JwAlertDialog(Context context, Params alertParams) {
        super(context);
        params = alertParams;
        // Window features must be requested before setContentView, which runs at the end of this
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(alertParams.cancelable);
        // 16 dp in pixels; at a density of 2 this is 32, with half of it, 16, as the bottom
        // padding.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        // An icon with no title still gets the row, showing just the icon.
        if (alertParams.title != null || alertParams.icon != 0) {
            TextView title = new TextView(context);
            title.setText(alertParams.title);
            title.setTextSize(18);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setCompoundDrawablesWithIntrinsicBounds(alertParams.icon, 0, 0, 0);
            title.setCompoundDrawablePadding(pad / 2);
            root.addView(title);
        }
        if (alertParams.message != null) {
            messageView = new TextView(context);
            messageView.setText(alertParams.message);
            messageView.setPadding(0, pad / 2, 0, pad / 2);
            root.addView(messageView);
        }
        if (alertParams.view != null) {
            root.addView(alertParams.view);
        }
        if (alertParams.items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<CharSequence>(context,
                    android.R.layout.simple_list_item_1, alertParams.items));
            list.setOnItemClickListener(new JwAlertDialogItemClickListener(this));
            root.addView(list);
        }
        // Buttons go in from the right: the positive one, or index 0 of setButtons, sits rightmost.
        LinearLayout bar = new LinearLayout(context);
        if (alertParams.positiveText != null) {
            addButton(bar, alertParams.positiveText, BUTTON_POSITIVE);
        }
        if (alertParams.negativeText != null) {
            addButton(bar, alertParams.negativeText, BUTTON_NEGATIVE);
        }
        if (alertParams.buttons != null) {
            for (int i = 0; i < alertParams.buttons.length; i++) {
                addButton(bar, alertParams.buttons[i], i);
            }
        }
        if (bar.getChildCount() > 0) {
            root.addView(bar);
        }
        setContentView(root);
    }

    private void addButton(LinearLayout bar, CharSequence text, int which) {
        Button button = new Button(getContext());
        button.setText(text);
        // The tag is the value onClick passes on: DialogInterface's BUTTON_POSITIVE or
        // BUTTON_NEGATIVE, which are negative, or an index from 0 up for the extra buttons, so the
        // two kinds never clash.
        button.setTag(which);
        button.setOnClickListener(this);
        // Width 0 with weight 1 gives every button an equal share of the bar; inserting at 0
        // builds the row from the right.
        bar.addView(button, 0, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    public void onClick(View v) {
        int which = (Integer) v.getTag();
        // Any value other than the two constants belongs to an extra button and goes to
        // buttonsListener with its index.
        DialogInterface.OnClickListener listener = which == BUTTON_POSITIVE ? params.positiveListener
                : which == BUTTON_NEGATIVE ? params.negativeListener : params.buttonsListener;
        dismiss();
        if (listener != null) {
            listener.onClick(this, which);
        }
    }

    /** The message's view, or null when the dialog was built without a message. */
    public TextView getMessageView() {
        return messageView;
    }
}
