/*
 * Handler for the single button of the forced-update dialog: button 0 dismisses the dialog and
 * starts the download through UpdateManager, and any other value does nothing.
 */
package com.pellezo.school.util;

import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener
{
    final UpdateManager owner;
    
    UpdateClickListener(UpdateManager updateManager)
    {
        owner = updateManager;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int whichButton)
    {
        switch (whichButton)
        {
            case 0:
                dialog.dismiss();
                owner.startDownload();
                break;
            default:
                break;
        }
    }
}
