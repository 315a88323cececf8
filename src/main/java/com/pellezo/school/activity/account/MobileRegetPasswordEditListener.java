/*
 * Forwards each edit reported through OnTextEditedListener to activity.onEditChange and ignores
 * the Editable it is given.
 */
package com.pellezo.school.activity.account;

import android.text.Editable;

import com.pellezo.school.view.OnTextEditedListener;

final class MobileRegetPasswordEditListener implements OnTextEditedListener {
    
	final MobileRegetPasswordActivity activity;

    MobileRegetPasswordEditListener(MobileRegetPasswordActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onTextEdited(Editable editable)
	{
		activity.onEditChange();
	}

}
