/*
 * Feeds an expandable list of cities, grouped by pinyin initial, to SelectCityActivity. The
 * constructor loads every city string into a PinyinIndexer cache, sorts the group keys with
 * PinyinComparator and then sorts each group's values with the same comparator. Every later getter
 * reads groups and children straight from that cache by position. Group headers show the initial
 * of the group's first city, and each child row gets a click listener that carries its group and
 * child positions.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.util.PinyinComparator;
import com.pellezo.school.view.PinyinIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CityPinyinAdapter extends BaseExpandableListAdapter {

    final SelectCityActivity activity;

    private Context context;

    /**
     * Shared with SelectCityActivity through getCityData. CityPopupHelper looks up a group index
     * in this same cache, so a cache index must equal the group position shown here.
     */
    PinyinIndexer cityData = new PinyinIndexer();

    private LayoutInflater inflater;

    private PinyinComparator comparator = new PinyinComparator();

    private List<String> cities;

    /**
     * A null list is replaced by an empty one, which gives zero groups. sortCities iterates the
     * raw List as Strings, so it expects every element to be a String.
     */
    public CityPinyinAdapter(SelectCityActivity selectCityActivity, Context ctx, List list) {
        this.activity = selectCityActivity;
        context = ctx;
        inflater = LayoutInflater.from(context);
        cities = list;
        if (cities == null) {
            cities = new ArrayList<String>();
        }
        System.currentTimeMillis();
        sortCities();
    }

    /**
     * Keys are sorted before values, so the comparator fixes the group order. Each group's value
     * list is then sorted as getValues returns it.
     */
    private void sortCities() {
        for (String city : cities) {
            cityData.getCache().addValue(city);
        }
        cityData.getCache().sortKeys(comparator);
        int groupCount = cityData.getCache().size();
        for (int i = 0; i < groupCount; ++i) {
            Collections.sort(cityData.getCache().getValues(i), comparator);
        }
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return cityData.getCache().getValue(groupPosition, childPosition);
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.activity_select_city_item, null);
        }
        TextView nameView = (TextView) itemView.findViewById(R.id.select_city_item_name);
        nameView.setText((CharSequence) cityData.getCache().getValue(groupPosition, childPosition));
        // set the onClickListener()
        nameView.setOnClickListener(new CityPinyinClickListener(this, groupPosition, childPosition));
        return itemView;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return cityData.getCache().getValues(groupPosition).size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return cityData.getCache().getValues(groupPosition);
    }

    @Override
    public final int getGroupCount() {
        return cityData.getCache().size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.item_citylist_letter, null);
            // Marking the header clickable lets it take taps itself, so a tap on a header does not
            // reach the list as a group click.
            itemView.setClickable(true);
        }
        TextView nameView = (TextView) itemView.findViewById(R.id.city_letter);
        // The header text is the initial of child 0, so this relies on no group being empty.
        nameView.setText(PinyinIndexer.getInitial(cityData.getCache().getValue(groupPosition, 0)));
        return itemView;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * @return the cityData
     */
    public final PinyinIndexer getCityData() {
        return cityData;
    }

}
