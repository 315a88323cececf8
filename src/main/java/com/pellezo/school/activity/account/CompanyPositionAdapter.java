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
    /**
     * Owned by the adapter. setItems copies into it, so later changes to the caller's list are not
     * seen here.
     */
    List<Pair<Integer, String>> items;

    @Override
    public final Object getItem(int paramInt)
    {
        return getItemAt(paramInt);
    }

    CompanyPositionAdapter(CompanyPositionInputActivity companyPositionInputActivity, Context paramContext)
    {
        this.activity = companyPositionInputActivity;
        this.inflater = LayoutInflater.from(paramContext);
        this.items = new ArrayList<>();
    }

    public final void setItems(List<Pair<Integer, String>> paramList)
    {
        // A null list simply empties the suggestions.
        this.items.clear();
        if (paramList != null)
            this.items.addAll(paramList);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount()
    {
        return this.items.size();
    }

    private Pair<Integer, String> getItemAt(int paramInt)
    {
        return this.items.get(paramInt);
    }

    @Override
    public final long getItemId(int paramInt)
    {
        // The id is the position itself, not the Pair key.
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        // A recycled row is reused when one is given; otherwise a new row is inflated without a
        // parent.
        if (paramView == null)
            paramView = this.inflater.inflate(R.layout.item_suggestion_list, null);
        ((TextView)paramView.findViewById(R.id.tv_suggestion)).setText((CharSequence)getItemAt(paramInt).getValue());
        return paramView;
    }
}
