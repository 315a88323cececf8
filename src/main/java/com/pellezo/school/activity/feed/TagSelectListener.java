/*
 * Callback invoked with the selected Tag.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.model.entity.Tag;

public abstract interface TagSelectListener {

	public abstract void onTagSelected(Tag tag);
}
