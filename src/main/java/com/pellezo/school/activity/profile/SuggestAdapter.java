package com.pellezo.school.activity.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellezo.school.R;

/**
 * Dropdown adapter for profession suggestions. Rows handle their own clicks.
 */
public final class SuggestAdapter extends ArrayAdapter<String>
{
    final EditProfessionActivity activity;
    int itemLimit;
    int layoutId;

    SuggestAdapter (EditProfessionActivity editprofessionactivity1, Context context, int resource, int limit)
    {
        // The resource argument is not used; the layout is always sugesstion_item.
        super(context, R.layout.sugesstion_item);
        layoutId = R.layout.sugesstion_item;
        activity = editprofessionactivity1;
        itemLimit = limit;
    }

    @Override
    public final boolean isEnabled(int i) {
        return false;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        android.view.View view1 = view;
        // The listener is attached only on inflation; recycled rows keep theirs.
        if(view1 == null)
        {
            android.view.View.OnClickListener onclicklistener = new SuggestionClickListener(this);
            LayoutInflater layoutinflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
            int j = layoutId;
            view1 = layoutinflater.inflate(j, null);
            view1.setOnClickListener(onclicklistener);
        }
        ((TextView)view1.findViewById(R.id.tv_suggestion)).setText(getItem(i));
        return view1;
    }


}
