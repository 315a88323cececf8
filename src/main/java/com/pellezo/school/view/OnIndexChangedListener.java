/*
 * Callback that hands a new integer index to onIndexChanged.
 */
package com.pellezo.school.view;

public interface OnIndexChangedListener {
	public void onIndexChanged(int newIndex);
}
