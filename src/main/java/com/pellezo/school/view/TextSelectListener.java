/*
 * Callback receiving the text of a selected item.
 */
package com.pellezo.school.view;

public interface TextSelectListener {
	void onTextSelected(String item);
}
