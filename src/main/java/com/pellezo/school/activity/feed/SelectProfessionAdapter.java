/*
 * Adapter over the activity's professions list, showing each UnN's getV() text in a one-line row
 * whose tag holds the item. It reads the activity's list on every call, so changes show after
 * notifyDataSetChanged.
 */
package com.pellezo.school.activity.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.UnN;

final class SelectProfessionAdapter extends BaseAdapter
{
    final SelectProfessionListActivity activity;

    private SelectProfessionAdapter(SelectProfessionListActivity selectProfessionListActivity)
    {
        super();
        activity = selectProfessionListActivity;
    }

    /**
     * Delegates to the private constructor; the byte argument is not read.
     */
    SelectProfessionAdapter(SelectProfessionListActivity selectProfessionListActivity, byte dummy)
    {
        this(selectProfessionListActivity);
    }

    public final int getCount()
    {
        int i = 0;
        // A null professions list counts as empty, so no rows are drawn.
        if(activity.professions != null)
            i = activity.professions.size();
        return i;
    }

    public final Object getItem(int position)
    {
    	Object obj = null;
        // Returns null when the professions list is null.
        if(activity.professions != null)
            obj = activity.professions.get(position);
        return obj;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        SelectProfessionViewHolder holder;
        if(view == null)
        {
            holder = new SelectProfessionViewHolder(activity);
            view = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.item_select_profession_child, null);
            holder.nameView = (TextView)view.findViewById(R.id.resource_name);
            holder.rootView = (RelativeLayout)view.findViewById(R.id.item_root);
            view.setTag(holder);
        } else
        {
            holder = (SelectProfessionViewHolder)view.getTag();
        }
        // This call has no null check on the list; getView is called only for positions below
        // getCount, which is 0 when the list is null.
        UnN profession = activity.professions.get(position);
        holder.rootView.setVisibility(View.VISIBLE);
        holder.rootView.setTag(profession);
        holder.nameView.setText(profession.getV());
        return view;
    }
}
