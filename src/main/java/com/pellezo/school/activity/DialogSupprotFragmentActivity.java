/*
 * FragmentActivity that acts as a DialogHost and hands id-based dialog requests to one
 * DialogManager, created lazily. By default createDialog returns null and prepareDialog is empty,
 * so subclasses must override them to show anything.
 */
package com.pellezo.school.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class DialogSupprotFragmentActivity extends FragmentActivity implements DialogHost {

    DialogManager dialogHelper;

    @Override
    public Dialog createDialog(int id, Bundle args) {
        return null;
    }

    @Override
    public void prepareDialog(int id, Dialog dialog, Bundle args) {
    }

    /**
     * Returns whatever the manager's showDialog reports for this id and bundle.
     */
    public final boolean showDialogWithBundle(int id, Bundle args) {
        return getDialogHelper().showDialog(id, args);
    }

    public final void showDialogById(int id) {
        getDialogHelper().showDialog(id, null);
    }
    
    /**
     * Both show methods go through here, so they share a single manager bound to this activity.
     */
    private DialogManager getDialogHelper ( ) {
        if (dialogHelper == null ) {
            dialogHelper = new DialogManager(this);
        }
        return dialogHelper;
    }

    @Override
    public final Activity getActivity2() {
        return this;
    }
}
