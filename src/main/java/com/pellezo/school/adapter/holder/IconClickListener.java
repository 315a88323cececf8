/*
 * Callback for a tap on a row's avatar, receiving the row's data.
 */
package com.pellezo.school.adapter.holder;

public interface IconClickListener<T> {
	
	public void onIconClick(T data);

}
