/*
 * Builds the left-hand list of top-level industries in SelectIndustryActivity from the activity's
 * industries list. The row at selectedTopIndex is drawn as selected: its bar shows, its text uses
 * the theme color and its background is white. Every other row gets gray text on the common
 * background. Each row's name view is tagged with its position and given a
 * TopIndustryClickListener.
 */
package com.pellezo.school.activity.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.school.R;

final class IndustryLeftAdapter extends BaseAdapter {

    final SelectIndustryActivity activity;

    private IndustryLeftAdapter(SelectIndustryActivity selectIndustryActivity) {
        this.activity = selectIndustryActivity;
    }

    /**
     * The byte parameter is ignored; it only forwards to the private constructor.
     */
    IndustryLeftAdapter(SelectIndustryActivity selectIndustryActivity, byte unused) {
        this(selectIndustryActivity);
    }

    @Override
    public final int getCount() {
        return activity.industries.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.industries.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int postion, View convertView, ViewGroup parent) {
        View view = convertView;
        IndustryLeftViewHolder holder;
        if (view == null) {
            holder = new IndustryLeftViewHolder();
            view = activity.inflater.inflate(R.layout.activity_select_city_item_left, null);
            holder.nameView = (TextView) view.findViewById(R.id.select_city_item_name);
            holder.barView = (TextView) view.findViewById(R.id.select_city_item_left_bar);
            holder.rootLayout = (RelativeLayout) view
                    .findViewById(R.id.select_city_item_left_root);
            view.setTag(holder);
        } else {
            holder = (IndustryLeftViewHolder) view.getTag();
        }
        holder.nameView.setText(activity.industries.get(postion).name);
        // TopIndustryClickListener is built without a position, so this tag is where the row's
        // index is kept on the view.
        holder.nameView.setTag(postion);
        // Both branches set the bar, the text color and the background, because a recycled row may
        // arrive styled for the other state.
        if (activity.selectedTopIndex == postion) {
            holder.barView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(activity.context
                    .getResources()
                    .getColor(R.color.theme_color));
            holder.rootLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
        } else {
            holder.barView.setVisibility(View.GONE);
            holder.nameView.setTextColor(activity.context.getResources().getColor(
                    R.color.font_gray));
            holder.rootLayout.setBackgroundColor(activity.getResources().getColor(
                    R.color.common_bg));
        }

        holder.nameView.setOnClickListener(new TopIndustryClickListener(
                this));
        return view;
    }

}
