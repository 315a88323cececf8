package com.pellezo.school.view;

import android.text.Editable;

/**
 * Progress of a SlideSearchBar search, in the order the bar reports it.
 */
public interface LetterOverlayListener {
	/** The bar starts sliding aside. */
	void onAnimationStart();

	/** The input is shown after the slide. */
	void onSearchInputShown();

	/** Cancel was pressed; the bar is back in its resting state. */
	boolean onSearchCancelled();

	/** The keyword was cleared. */
	void onKeywordCleared();

	/** The search key was pressed with a valid keyword. */
	void onSearchSubmit();

	void onInputChanged(Editable text);

	void onFocusChanged(boolean hasFocus);
}
