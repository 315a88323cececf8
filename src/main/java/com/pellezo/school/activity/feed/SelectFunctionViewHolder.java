/*
 * Holds the views of one SelectFunctionListAdapter row. They are found once at inflation and
 * stored as the row's tag, so recycled rows skip findViewById.
 */
package com.pellezo.school.activity.feed;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class SelectFunctionViewHolder
{
    CheckBox checkBox;
    RelativeLayout rootView;
    TextView nameView;
    TextView resourceTypeName;
    final SelectFunctionListActivity activity;

    SelectFunctionViewHolder(SelectFunctionListActivity selectFunctionListActivity)
    {
        super();
        activity = selectFunctionListActivity;
    }
}
