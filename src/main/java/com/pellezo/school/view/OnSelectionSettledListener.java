/*
 * No-argument callback; AreaWheelSelectionListener implements it to read the settled item.
 */
package com.pellezo.school.view;

public interface OnSelectionSettledListener {
	
	/**
	 * 滚轮停止移动的回调
	 */
	void onSelectionSettled();
}
