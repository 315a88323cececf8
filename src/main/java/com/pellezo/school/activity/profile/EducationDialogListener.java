/*
 * Saves the education entry whichever dialog button was pressed, because the button index is
 * ignored.
 */
package com.pellezo.school.activity.profile;

import android.content.DialogInterface;

final class EducationDialogListener implements DialogInterface.OnClickListener {
   final EditEducationActivity activity;
   
   EducationDialogListener(EditEducationActivity activity){
       this.activity = activity;
   }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveEducation();
        
    }
}
