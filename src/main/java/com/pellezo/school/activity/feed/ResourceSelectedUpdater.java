/*
 * Runnable that writes the selected count against the editor's maximum into the count label, then
 * calls highlightCount. Example: 3 chosen out of 5 formats resource_selected with 3 and 5.
 */
package com.pellezo.school.activity.feed;

import com.pellezo.school.R;

import java.util.List;

final class ResourceSelectedUpdater implements Runnable {

    final SelectResourceActivity activity;
    private final List resources;

    ResourceSelectedUpdater(SelectResourceActivity activity, List resources) {
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public final void run() {
        activity.selectedCountView.setText(activity.getString(R.string.resource_selected, resources.size(), activity.tagsEditor.getMaxTags()));
        activity.highlightCount();
    }
    
}
