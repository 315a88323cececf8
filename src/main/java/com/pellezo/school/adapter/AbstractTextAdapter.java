package com.pellezo.school.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are text: each item is inflated from itemResId, and its text view
 * (itemTextResId, or the item itself) shows getItemText centred in the set color and size.
 */
public abstract class AbstractTextAdapter extends ObservableAdapter {
	protected final Context context;
	private final int itemResId;
	private int itemTextResId;
	private int textColor = 0xFF585858;
	private int textSize = 18;

	protected AbstractTextAdapter(Context context, int itemResId, int itemTextResId) {
		this.context = context;
		this.itemResId = itemResId;
		this.itemTextResId = itemTextResId;
	}

	public final void setItemTextResource(int itemTextResId) {
		this.itemTextResId = itemTextResId;
	}

	public final void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/** In sp. */
	public final void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemResId, parent, false);
		}
		TextView textView = (TextView) (itemTextResId == 0 ? convertView : convertView.findViewById(itemTextResId));
		textView.setText(getItemText(index));
		textView.setTextColor(textColor);
		textView.setTextSize(textSize);
		textView.setGravity(Gravity.CENTER);
		return convertView;
	}
}
