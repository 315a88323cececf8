/*
 * Handler for the optional-update dialog, whose labels are passed right button first. Button 0
 * dismisses the dialog and starts the download, 1 only dismisses it, and any other value is
 * ignored.
 */
package com.pellezo.school.util;

import android.content.DialogInterface;

final class UpdateDialogClickListener implements DialogInterface.OnClickListener
{
    final UpdateManager owner;
    
    UpdateDialogClickListener(UpdateManager updateManager)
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
            case 1:
                dialog.dismiss();
                break;
        }
    }
}
