package com.pellezo.school.activity.intelligent;

/**
 * Action for Edit
 * 
 */
public interface EditAction {
	/**
	 * Implementations here empty the input and return true.
	 */
	public boolean clear();

	/**
	 * Checks the input and sends it to the server.
	 */
	public void submit();
}
