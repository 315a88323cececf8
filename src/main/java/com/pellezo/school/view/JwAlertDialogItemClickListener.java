/*
 * Forwards a list item click in a JwAlertDialog to the click listener held in its params, with the
 * clicked position, after dismissing the dialog.
 */
package com.pellezo.school.view;

import android.view.View;
import android.widget.AdapterView;

final class JwAlertDialogItemClickListener implements
        AdapterView.OnItemClickListener {
    final JwAlertDialog dialog;

    JwAlertDialogItemClickListener(JwAlertDialog alertDialog) {
        dialog = alertDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        dialog.dismiss();
        dialog.params.itemClickListener.onClick(dialog, position);
    }
}
