/*
 * Callback that passes a list of Tag entities to onTagsChanged.
 */
package com.pellezo.school.view;

import com.pellezo.school.model.entity.Tag;

import java.util.List;

public interface OnTagsChangedListener {

    void onTagsChanged(List<Tag> tags);

}
