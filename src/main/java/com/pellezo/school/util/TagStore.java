package com.pellezo.school.util;

import com.pellezo.school.model.entity.Tag;

import java.util.ArrayList;
import java.util.List;

/**
 * The content tags kept for the signed-in user (see Tag.saveCached).
 */
public final class TagStore {

	/** Never null: empty when nothing is kept. */
	public static List<Tag> getStoredTags() {
		List<Tag> tags = Tag.getCached();
		return tags != null ? tags : new ArrayList<Tag>();
	}
}
