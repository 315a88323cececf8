package com.pellezo.school.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that tells its screen when text was pasted, so the screen can render the pasted
 * faces and mentions again.
 */
public class MyEditText extends EditText {
	private ActivityActionListener copyListener;
	private OnContentChangeListener forwardTextListener;

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setCopyListener(ActivityActionListener listener) {
		copyListener = listener;
	}

	public final void setForwardTextListener(OnContentChangeListener listener) {
		forwardTextListener = listener;
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		boolean handled = super.onTextContextMenuItem(id);
		if (id == android.R.id.paste) {
			if (copyListener != null) {
				copyListener.onAction();
			}
			if (forwardTextListener != null) {
				forwardTextListener.onContentChanged();
			}
		}
		return handled;
	}
}
