/*
 * Adapter for a multi-select industry list. Rows whose parentId is "-1" show as section titles.
 * All other rows show a name and a check box whose state comes from the activity's selectedMap.
 * Taps on an entry row go to a listener built with that row's check box.
 */
package com.pellezo.school.activity.feed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.FeedIndustry;

import java.util.List;

final class ResourceListAdapter extends BaseAdapter {

    final SelectResourceListActivity activity;
    private Activity inflaterActivity;
    private List<FeedIndustry> industries;

    public ResourceListAdapter(SelectResourceListActivity activity, Activity inflaterActivity, List industries) {
        this.activity = activity;
        this.inflaterActivity = inflaterActivity;
        this.industries = industries;
    }

    @Override
    public final int getCount() {
        return industries.size();
    }

    @Override
    public final Object getItem(int position) {
        return industries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ResourceListViewHolder holder = null;
        // Rows are inflated once and their views cached in the tag; recycled rows reuse the
        // holder.
        if (convertView == null) {
            holder = new ResourceListViewHolder(activity);
            convertView = LayoutInflater.from(inflaterActivity).inflate(R.layout.item_select_resource, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.resource_type__name);
            holder.nameView = (TextView) convertView.findViewById(R.id.resource_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check);
            holder.rootView = (RelativeLayout) convertView.findViewById(R.id.item_root);
            convertView.setTag(holder);
        } else
            holder = (ResourceListViewHolder) convertView.getTag();

        FeedIndustry eachIndustry = industries.get(position);
        // The check state is reset on every bind, keyed by industry id, so a recycled row never
        // keeps another item's tick.
        final boolean newValue = activity.selectedMap.containsKey(eachIndustry.id);
        holder.checkBox.setChecked(newValue);

        // Both views get their visibility set each time, because a recycled row may have shown the
        // other kind.
        if (eachIndustry.parentId.equals("-1")) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.rootView.setVisibility(View.GONE);
            holder.titleView.setText(eachIndustry.name);
        } else {
            holder.titleView.setVisibility(View.GONE);
            holder.rootView.setVisibility(View.VISIBLE);
            holder.rootView.setTag(eachIndustry);
            // A fresh listener is attached on each bind and replaces the one left from the row's
            // previous item.
            holder.rootView.setOnClickListener(new SelectResourceListActivity$onCheckBoxClick(activity, holder.checkBox));
            holder.nameView.setText(eachIndustry.name);
        }

        return convertView;
    }

}
