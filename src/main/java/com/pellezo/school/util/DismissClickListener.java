/*
 * Button handler for the dialog that says the app is already newest: it dismisses the dialog, then
 * calls onDismissed on the manager's current listener if one is set.
 */
package com.pellezo.school.util;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener
{
    final UpdateManager owner;
    
    DismissClickListener(UpdateManager updateManager)
    {
        owner = updateManager;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
        if (null != owner.listener)
        {
            owner.listener.onDismissed();
        }
    }
}
