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

    public SchoolPickerAdapter(CompleteNameActivity paramCompleteNameActivity, List paramList)
    {
        this.activity = paramCompleteNameActivity;
        // A null list is replaced by an empty one.
        if (paramList == null)
            paramList = new ArrayList();
        // The given list itself is kept, not a copy, so setItems clears and refills the caller's
        // list too.
        this.items = paramList;
    }

    @Override
    public final View getEmptyView(View paramView, ViewGroup paramViewGroup)
    {
        return null;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        if (paramView == null)
        {
            // Inflated from the application context, without a parent, when no recycled row is
            // given.
            paramView = LayoutInflater.from(this.activity.getApplicationContext()).inflate(R.layout.school_picker_item, null);
        }
        TextView schoolName = (TextView)paramView.findViewById(R.id.school_name);
        // Shows only the Pair value; the Integer key is not displayed.
        schoolName.setText((CharSequence)this.items.get(paramInt).getValue());
        return paramView;
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    public final void setItems(List<Pair<Integer, String>> paramList)
    {
        this.items.clear();
        if (paramList != null)
            this.items.addAll(paramList);
        notifyChanged();
    }
}
