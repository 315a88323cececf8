package com.pellezo.school.view;

/**
 * Told by MyEditText that its content was replaced by a paste.
 */
public interface OnContentChangeListener {
	void onContentChanged();
}
