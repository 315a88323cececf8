/*
 * Callback for a tap on a row's operation area, receiving the row's data.
 */
package com.pellezo.school.adapter.holder;

public interface OperationClickListener<T> {
	
	public void onOperationClick(T data);

}
