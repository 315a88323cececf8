/*
 * Adapter for a list that shows one kind of row at a time, chosen by the dataType passed to
 * setData: 0 gives comment rows, 1 gives forward rows, and any other value gives LikeListItem
 * rows. An empty list becomes a single placeholder row whose item is the dataType itself, so
 * EmptyStateHolder can pick its message.
 */
package com.pellezo.school.feed;

import android.app.Activity;

import com.pellezo.school.view.BinderListAdapter;
import com.pellezo.school.view.ListItemBinder;

import java.util.List;

public final class CommentListAdapter extends BinderListAdapter {
	private List<Object> items;
	private int type;

    public CommentListAdapter(Activity activity) {
        super(activity);
    }

    public final void setData(List<Object> items, int dataType) {
        this.items = items;
        this.type = dataType;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // Null items (before setData) give 0 rows, and an empty list gives 1 row for the
        // placeholder. getItem and getItemViewType read items without a null check and rely on
        // that count of 0.
        return this.items == null ? 0 : this.items.isEmpty() ? 1 : this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.isEmpty() ? Integer.valueOf(this.type) : this.items.get(position);
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: setData(empty list, 4) gives type 3 and item Integer 4. setData(five items, 4)
        // gives type 2, which creates LikeListItem rows.
        return this.items.isEmpty() ? 3 : this.type == 0 ? 0 : this.type == 1 ? 1 : 2;
    }

    @Override
    public final int getViewTypeCount() {
        // Four types cover the values 0 to 3 that getItemViewType returns.
        return 4;
    }

    @Override
    public final ListItemBinder createItemView(int type) {
        getActivity();
        switch (type) {
            case 0:
                return new CommentItemHolder(this);
            case 1:
                return new ForwardItemHolder(this);
            case 2:
            case 4:
                return new LikeListItem(this);
            default:
                return new EmptyStateHolder(this);
        }
    }
}
