/*
 * Shows SelectCityActivity's current search results as single-line city rows. It reads the
 * activity's searchResults list directly, so the count and the rows follow whatever that list
 * holds when the list view asks. A ResultViewHolder tag lets recycled rows skip findViewById, and
 * each bind attaches a CitySearchResultClickListener holding that row's position.
 */
package com.pellezo.school.activity.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.school.R;

final class CitySearchResultAdapter extends BaseAdapter {

    final SelectCityActivity activity;

    private CitySearchResultAdapter(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    /**
     * The byte parameter is ignored; it only forwards to the private constructor.
     */
    CitySearchResultAdapter(SelectCityActivity selectCityActivity, byte unused) {
        this(selectCityActivity);
    }

    @Override
    public final int getCount() {
        return activity.searchResults.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.searchResults.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int postion, View convertView, ViewGroup parent) {
        View view = convertView;
        ResultViewHolder holder;
        if (view == null) {
            holder = new ResultViewHolder();
            view = activity.inflater.inflate(R.layout.activity_select_city_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.select_city_item_name);
            view.setTag(holder);
        } else {
            holder = (ResultViewHolder) view.getTag();
        }
        // setHeight takes pixels, so every row is fixed at 80 px whatever the screen density. It
        // is set on each bind because recycled views are reused.
        holder.nameView.setHeight(80);
        holder.nameView.setText((CharSequence) activity.searchResults.get(postion));
        // A fresh listener is needed on each bind because a recycled view may now stand for
        // another position.
        holder.nameView.setOnClickListener(new CitySearchResultClickListener(this, postion));
        return view;
    }

}
