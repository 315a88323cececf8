/*
 * Fragment that acts as a DialogHost with no dialogs of its own: createDialog returns null and
 * prepareDialog does nothing until a subclass overrides them. showDialog creates one DialogManager
 * bound to this fragment and reuses it for later calls. getActivity2 returns the host activity,
 * which is null while the fragment is detached.
 */
package com.pellezo.school.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class DialogSupportFragment extends Fragment implements DialogHost {
	
    DialogManager dialogHelper;

	@Override
    public final Activity getActivity2() {
		return getActivity();
    }

    /** {@inheritDoc} */
    @Override
    public Dialog createDialog(int id, Bundle args) {
		return null;
    }

    /** {@inheritDoc} */
    @Override
    public void prepareDialog(int id, Dialog dialog, Bundle args) {
    }

    public final void showDialog(int id) {
        if (dialogHelper == null) {
            dialogHelper = new DialogManager(this);
        }
        dialogHelper.showDialog(id, null);
    }

}
