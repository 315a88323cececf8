/*
 * Feeds a dropdown-style list of position suggestions. Each item is a Pair of an Integer key and a
 * String label, and only the label is drawn into the row's text view. The adapter keeps its own
 * list, which setItems refills, and every getter reads from that list by position.
 */
package com.pellezo.school.activity.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 supports:根据职位名称返回联想信息
 */
public final class CompanyPositionAdapter extends BaseAdapter {
    final CompanyPositionInputActivity activity;
    LayoutInflater inflater;
    List<Pair<Integer, String>> items;

    @Override
    public final Object getItem(int position)
    {
        return getItemAt(position);
    }

    CompanyPositionAdapter(CompanyPositionInputActivity companyPositionInputActivity, Context context)
    {
        this.activity = companyPositionInputActivity;
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
    }

    public final void setItems(List<Pair<Integer, String>> newItems)
    {
        // The new items are copied into the adapter's own list, so later changes to the caller's
        // list are not seen; a null argument just empties the suggestions.
        this.items.clear();
        if (newItems != null)
            this.items.addAll(newItems);
        // Tells the attached list view to redraw with the new count.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    private Pair<Integer, String> getItemAt(int position)
    {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The position itself serves as the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A recycled row is reused as is; only a fresh row is inflated.
        if (convertView == null)
            convertView = this.inflater.inflate(R.layout.item_suggestion_list, null);
        ((TextView)convertView.findViewById(R.id.tv_suggestion)).setText((CharSequence)getItemAt(position).getValue());
        return convertView;
    }
}
