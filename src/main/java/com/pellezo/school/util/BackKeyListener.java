/*
 * Set by showUpdateDialog on the forced-update dialog. Returning true consumes the back key, so
 * back cannot close that dialog; other keys return false and are handled normally.
 */
package com.pellezo.school.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener
{
    final UpdateManager owner;
    
    BackKeyListener(UpdateManager updateManager)
    {
        owner = updateManager;
    }
    
    @Override
    public final boolean onKey(final DialogInterface dialog, final int keyCode,
            final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        
        return false;
    }
    
}
