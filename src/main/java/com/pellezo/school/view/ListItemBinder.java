package com.pellezo.school.view;

import android.view.LayoutInflater;
import android.view.View;

/**
 * One row type of a BinderListAdapter: builds the row view once and binds each item to it.
 */
public interface ListItemBinder {
	View newView(LayoutInflater inflater);

	void bindData(Object item, int position);

	/** Called after binding; isLastItem is true for the adapter's last row. */
	void updateSeparator(View view, boolean isLastItem);
}
