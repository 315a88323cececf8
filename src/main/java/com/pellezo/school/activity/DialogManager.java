package com.pellezo.school.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * 标示 Activity 或者 Fragment 可以显示 dialog。
 * 
 */
public final class DialogManager {
	
	private DialogHost host;

	public DialogManager(DialogHost host) {
		this.host = host;
	}

	private SparseArray<DialogState> dialogs;

	/**
	 * 显示 dialog。回调 {@link DialogHost#createDialog createDialog()} 和
	 * {@link DialogHost#prepareDialog prepareDialog()}。 
	 * @param id dialog ID，应用定义
	 * @param args 显示 dialog 时需要一起显示的 Bundle。
	 * @return true 表示成功 //
	 */
	public final boolean showDialog(int id, Bundle args) {
		if (dialogs == null) {
			dialogs = new SparseArray<DialogState>();
		}

		DialogState state = dialogs.get(id);
		if (state == null) {
			// Not being managed, assume it's never been shown,
			// and create a new one.
			state = new DialogState(this);
			state.dialog = host.createDialog(id, args);
			if (state.dialog == null) {
				state.dialog = null;
			} else {
				host.prepareDialog(id, state.dialog, args);
			}

			if (state.dialog == null) {
				return false;
			}

			dialogs.put(id, state);
		}

		state.args = args;
		host.prepareDialog(id, state.dialog, args);
		if (state.dialog != null && !state.dialog.isShowing()) {
			if (null != host.getActivity2() && !host.getActivity2().isFinishing()) {
				try {
					state.dialog.show();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		
		return true;
	}
	
	public final void dismissDialog(int id) {
		 if (dialogs != null) {
	            DialogState dialog = dialogs.get(id);
	            if (dialog != null) {
	                dialog.dialog.dismiss();
	            }
	        }
	}

}
