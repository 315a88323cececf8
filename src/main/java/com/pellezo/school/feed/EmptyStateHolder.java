/*
 * Placeholder row shown when a list has no items. bindData receives the dataType that
 * CommentListAdapter.getItem returns for an empty list and sets an icon and message to match.
 */
package com.pellezo.school.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.view.ListItemBinder;

public final class EmptyStateHolder implements ListItemBinder {
    final CommentListAdapter adapter;
    ImageView iconView;
    TextView  textView;
    
    public EmptyStateHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final View newView(LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.feed_detail_list_empty, null);
        this.textView = (TextView) view.findViewById(R.id.empty_text);
        this.iconView = (ImageView) view.findViewById(R.id.empty_icon);
        return view;
    }

    @Override
    public final void bindData(Object obj, int position) {
        // The switch unboxes obj, so obj must be a non-null Integer. 0 is for comments, 1 for
        // forwards, 2 for likes and 4 for the nounlike message. Any other value, such as 3, leaves
        // the icon and text as they were.
        switch ((Integer) obj) {
            case 0:
                this.iconView.setImageResource(R.drawable.moren_pinglun);
                this.textView
                        .setText(this.adapter.getActivity().getString(R.string.nocomments));
                break;
            case 1:
                this.iconView.setImageResource(R.drawable.pic_no_forward);
                this.textView
                        .setText(this.adapter.getActivity().getString(R.string.noforwards));
                break;
            case 2:
                this.textView
                        .setText(this.adapter.getActivity().getString(R.string.nolike));
                this.iconView.setImageResource(R.drawable.moren_zan);
                break;
            case 4:
                this.iconView.setImageResource(R.drawable.pic_no_unlike);
                this.textView.setText(this.adapter.getActivity().getString(R.string.nounlike));
                break;
        }
    }

    /**
     * Does nothing, because the placeholder is the list's only row.
     */
    @Override
    public final void updateSeparator(View view, boolean isLastItem) {
    }
}
