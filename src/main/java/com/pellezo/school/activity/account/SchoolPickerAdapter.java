/*
 * Shows school names for CompleteNameActivity's picker as text rows, drawing each Pair's String
 * value; the Integer key is not shown. The data lives in one list that setItems replaces in place,
 * after which notifyChanged tells observers to refresh.
 */
package com.pellezo.school.activity.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.adapter.ObservableAdapter;
import com.pellezo.school.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 supports:学校显示名称列表
 */
final class SchoolPickerAdapter extends ObservableAdapter
{
    final CompleteNameActivity activity;
    List<Pair<Integer, String>> items;

    public SchoolPickerAdapter(CompleteNameActivity completeNameActivity, List list)
    {
        this.activity = completeNameActivity;
        // The given list is kept, not copied, so setItems later clears and refills the caller's
        // own list; null becomes a new empty list.
        if (list == null)
            list = new ArrayList();
        this.items = list;
    }

    @Override
    public final View getEmptyView(View convertView, ViewGroup parent)
    {
        // Returning null means the adapter supplies no view for the empty state.
        return null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.school_picker_item, null);
        }
        TextView schoolName = (TextView)convertView.findViewById(R.id.school_name);
        schoolName.setText((CharSequence)this.items.get(position).getValue());
        return convertView;
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    public final void setItems(List<Pair<Integer, String>> list)
    {
        this.items.clear();
        if (list != null)
            this.items.addAll(list);
        notifyChanged();
    }
}
