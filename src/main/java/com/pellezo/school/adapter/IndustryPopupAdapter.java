/*
 * Lists industry names in a popup through the item_pop_industry layout, the base text adapter
 * putting each name into item_name. It keeps its own copy of the names, public so callers can read
 * or change them.
 */
package com.pellezo.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pellezo.school.R;

import java.util.ArrayList;

public final class IndustryPopupAdapter extends AbstractTextAdapter {
	public ArrayList<String> items = new ArrayList<String>();

	public IndustryPopupAdapter(Context context, ArrayList<String> items) {
		super(context, R.layout.item_pop_industry, 0);
		this.items.addAll(items);
		setItemTextResource(R.id.item_name);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup convertViewId) {
		return super.getView(position, convertView, convertViewId);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	protected final CharSequence getItemText(int index) {
		return items.get(index);
	}
}
