/*
 * Activity base for loader callbacks that provides a single dialog: a LoadingDialog for id 321,
 * whose message text comes from the bundle.
 */
package com.pellezo.school.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;

public abstract class LoaderActivity<E> extends BaseActivity implements LoaderManager.LoaderCallbacks<E> {
	
	@Override
	public final Dialog createDialog(final int id, final Bundle bundle) {
		// Only id 321 produces a dialog, and any other id yields null.
		return id == 321 ? new LoadingDialog(this) : null;
	}

	@Override
	public final void prepareDialog(final int id, final Dialog dialog, final Bundle bundle) {
		// The message comes from the "message" bundle key. Nothing changes when the bundle or
		// dialog is null.
		if(bundle != null && dialog != null){
			if(id == 321){
				((LoadingDialog)dialog).setMessageText(bundle.getString("message"));
			}
		}
	}
	
	@Override
	public final boolean isAlive() {
    	return !isFinishing();
    }
}
