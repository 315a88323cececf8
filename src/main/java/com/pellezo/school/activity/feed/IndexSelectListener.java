/*
 * Callback invoked with the new index when a selection index changes.
 */
package com.pellezo.school.activity.feed;

public interface IndexSelectListener {

	public void onIndexChanged(int index);
}
