/*
 * ArrayAdapter of suggestion strings for EditProfessionActivity. Every row uses the
 * sugesstion_item layout, whatever resource is passed in. The list's own item selection is
 * disabled, so a tap is handled only by the SuggestionClickListener set on each row view.
 */
package com.pellezo.school.activity.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pellezo.school.R;

public final class SuggestAdapter extends ArrayAdapter<String>
{
    final EditProfessionActivity activity;
    int itemLimit;
    int layoutId;

    SuggestAdapter (EditProfessionActivity editProfessionActivity, Context context, int resource, int limit)
    {
        super(context, R.layout.sugesstion_item);
        layoutId = R.layout.sugesstion_item;
        activity = editProfessionActivity;
        itemLimit = limit;
    }

    @Override
    public final boolean isEnabled(int i) {
        // Returning false for every position turns off the list's own item clicks and
        // highlighting.
        return false;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        android.view.View itemView = view;
        // The listener is set only when a row is first inflated. Recycled rows keep theirs, and
        // only their text is rewritten below.
        if(itemView == null)
        {
            android.view.View.OnClickListener clickListener = new SuggestionClickListener(this);
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService("layout_inflater");
            int j = layoutId;
            itemView = inflater.inflate(j, null);
            itemView.setOnClickListener(clickListener);
        }
        ((TextView)itemView.findViewById(R.id.tv_suggestion)).setText(getItem(i));
        return itemView;
    }


}
