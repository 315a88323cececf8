/*
 * Fragment counterpart of LoaderActivity: a LoadingDialog for id 23131, with its message taken
 * from the bundle.
 */
package com.pellezo.school.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;

public abstract class LoaderFragment<E> extends BaseFragment implements LoaderManager.LoaderCallbacks<E> {
	
	@Override
	public final Dialog createDialog(final int id, final Bundle bundle) {
		// Also returns null while the fragment has no activity, because the dialog needs one as
		// its context.
		return id == 23131 && getActivity() != null ? new LoadingDialog(getActivity()) : null;
	}

	@Override
	public final void prepareDialog(final int id, final Dialog dialog, final Bundle bundle) {
		if(bundle != null && dialog != null){
			if(id == 23131){
				((LoadingDialog)dialog).setMessageText(bundle.getString("message"));
			}
		}
	}
	
}
