package com.pellezo.school.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter whose rows are built by a ListItemBinder per view type. The binder is kept as the row's
 * tag and binds each item shown in that row.
 */
public abstract class BinderListAdapter extends BaseAdapter {
	private final Context context;

	public BinderListAdapter(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return context;
	}

	/** The context must be an Activity. */
	public final Activity getActivity() {
		return (Activity) context;
	}

	/** A new binder for rows of the given view type. */
	public abstract ListItemBinder createItemView(int viewType);

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = createView(position);
		}
		bindView(convertView, position);
		return convertView;
	}

	/** A new row for the position's view type, its binder kept as the tag. */
	public final View createView(int position) {
		ListItemBinder binder = createItemView(getItemViewType(position));
		View view = binder.newView(LayoutInflater.from(context));
		view.setTag(binder);
		return view;
	}

	/** Binds the position's item into a row made by createView. */
	public final void bindView(View view, int position) {
		ListItemBinder binder = (ListItemBinder) view.getTag();
		binder.bindData(getItem(position), position);
		binder.updateSeparator(view, position == getCount() - 1);
	}
}
