/*
 * Confirm-button handler for MobileBindVerifyActivity: it closes the dialog, makes sure the
 * loading dialog is visible, prepares the activity's callbacks, and then sends the typed code with
 * the user id and number through PassportBindApi.bindConfirm.
 */
package com.pellezo.school.activity.account;

import android.content.DialogInterface;

import com.pellezo.net.PassportBindApi;

final class MobileBindSubmitListener implements DialogInterface.OnClickListener {
    
    final MobileBindVerifyActivity activity;

    MobileBindSubmitListener(MobileBindVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
    	dialog.dismiss();
    	if(!activity.loadingDialog.isShowing())
    	{
    		activity.loadingDialog.show();
    	}
    	activity.initCallbacks();
    	  // The code is trimmed before sending, and the fourth argument is the text "true" or
    	  // "false", which is the negation of AccountStore.isComplete().
    	  PassportBindApi.bindConfirm(activity.userId, activity.phoneNumberExtra, activity.codeInput.getEditText().getText().toString().trim()
    	  		,new StringBuilder(String.valueOf(!AccountStore.isComplete())).toString(), true, activity.sendCodeCallback);
    }
}
