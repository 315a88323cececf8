/*
 * Shared base for comment-list rows that show a user header (avatar, name, position, company,
 * time) above content that differs per subclass. newView runs a fixed sequence: the subclass
 * inflates its layout in createView, the five header views are looked up by id, then initViews
 * lets the subclass find its own views. bindData hands each non-null item to bindItem, and
 * subclasses call bindUserInfo from there to fill the header.
 */
package com.pellezo.school.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.R;
import com.pellezo.school.util.TimeFormatter;
import com.pellezo.school.view.ListItemBinder;

public abstract class CommentHolderBase<T> implements ListItemBinder {
    ImageView avatarView;
    final CommentListAdapter adapter;
    TextView nameView;
    TextView positionView;
    TextView companyView;
    TextView timeView;
    
    public CommentHolderBase(CommentListAdapter adapter) {
        this.adapter = adapter;
    }
    
    public abstract void bindItem(T feed);

    @Override
    public final View newView(LayoutInflater inflater) {
        View view = createView(inflater);
        // Every layout returned by createView must contain these five header ids. findViewById
        // returns null for a missing one, and bindUserInfo then fails on that view.
        avatarView = (ImageView) view.findViewById(R.id.comment_item_user_avatar);
        nameView = (TextView) view.findViewById(R.id.comment_item_user_name);
        positionView = (TextView) view.findViewById(R.id.comment_item_user_position);
        companyView = (TextView) view.findViewById(R.id.comment_item_user_company);
        timeView = (TextView) view.findViewById(R.id.comment_item_time);
        initViews(view);
        return view;
    }
    
    public abstract View createView(LayoutInflater layoutInflater);

    public abstract void initViews(View view);

    @Override
    public final void bindData(Object obj, int position) {
        if (obj != null) {
            // The cast to T is unchecked, so a wrong item type is not caught here; it fails at the
            // subclass's own cast inside bindItem.
            bindItem((T) obj);
        }
    }

    public void bindUserInfo(String avatarUrl, String name, String company, String position, String dateString) {
        ImageLoader.getInstance().displayImage(avatarUrl, avatarView);
        avatarView.setTag(avatarUrl);
        nameView.setText(name);
        positionView.setText(position);
        companyView.setText(company);
        // dateString must hold a whole number as decimal text, because Long.parseLong throws
        // NumberFormatException on null or non-numeric input.
        timeView.setText(TimeFormatter.formatRelativeTime(Long.parseLong(dateString)));
    }
    
    @Override
    public final void updateSeparator(View view, boolean isLastItem) {
        final View separatorView = view.findViewById(R.id.separator);
        if (separatorView != null) {
            // The last row hides its separator and every other row shows it. Layouts without a
            // separator view are left alone.
            if (isLastItem) {
                separatorView.setVisibility(View.GONE);
            } else {
                separatorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
