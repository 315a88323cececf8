/*
 * Shows the sub-industries of the top industry at the activity's selectedTopIndex. Every call
 * re-reads that index, so after the index changes and the adapter is notified, the list shows the
 * new group. It reuses IndustryLeftViewHolder with only nameView set, and it gives each row a
 * SubIndustryClickListener with its position.
 */
package com.pellezo.school.activity.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.school.R;

final class IndustryListAdapter extends BaseAdapter {

    final SelectIndustryActivity activity;

    private IndustryListAdapter(SelectIndustryActivity selectIndustryActivity) {
        this.activity = selectIndustryActivity;
    }

    /**
     * The byte parameter is ignored; it only forwards to the private constructor.
     */
    IndustryListAdapter(SelectIndustryActivity selectIndustryActivity, byte unused) {
        this(selectIndustryActivity);
    }

    @Override
    public final int getCount() {
        // This requires industries to be non-empty and selectedTopIndex to be in range; otherwise
        // get throws.
        return (activity.industries.get(activity.selectedTopIndex)).mList.size();
    }

    @Override
    public final Object getItem(int position) {
        return (activity.industries.get(activity.selectedTopIndex)).mList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int postion, View convertView, ViewGroup parent) {
        View view = convertView;
        IndustryLeftViewHolder holder;
        if (view == null) {
            holder = new IndustryLeftViewHolder();
            view = activity.inflater.inflate(R.layout.activity_select_city_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.select_city_item_name);
            view.setTag(holder);
        } else {
            holder = (IndustryLeftViewHolder) view.getTag();
        }
        // This is 80 px, since setHeight takes pixels. It is set on every bind so recycled rows
        // keep the same height.
        holder.nameView.setHeight(80);
        holder.nameView.setText(activity.industries.get(activity.selectedTopIndex).mList.get(postion).name);
        holder.nameView.setOnClickListener(new SubIndustryClickListener(this, postion));
        return view;
    }

}
