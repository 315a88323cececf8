package com.pellezo.school.view;

/**
 * Action a MyEditText hands to its screen after text was pasted into it.
 */
public interface ActivityActionListener {
	void onAction();
}
