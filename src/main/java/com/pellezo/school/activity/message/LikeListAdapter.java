/*
 * Adapts LikeListActivity's users list to a list view, treating a null list as empty. Each row
 * view is inflated once, and its child views are cached in a LikeItemHolder kept as the view's
 * tag. On every bind the row is refilled from the user at that position. Avatar clicks go to the
 * activity, which can find the tapped user in the avatar's tag.
 */
package com.pellezo.school.activity.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.TimeFormatter;

public final class LikeListAdapter extends BaseAdapter
{

    public LikeListAdapter(LikeListActivity likeListActivity)
    {
        super();
        activity = likeListActivity;
    }

    public final Object getItem(int i)
    {
        // getItem and getView read activity.users directly, so positions must stay below getCount;
        // a null list gives a count of 0.
        return getUser(i);
    }

    public final int getCount()
    {
        if(activity.users != null)
            return activity.users.size();
        else
            return 0;
    }
    
    private BaseUser getUser(int i)
    {
        return activity.users.get(i);
    }

    public final long getItemId(int i)
    {
        // The position doubles as the id, so an id follows the slot, not the user, when the list
        // changes.
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup parent)
    {
        LikeItemHolder holder;
        if(view == null)
        {
            holder = new LikeItemHolder(activity);
            // Inflating with a null parent means layout params on the row's root element are not
            // applied.
            view = activity.inflater.inflate(com.pellezo.school.R.layout.msg_item_like, null);
            holder.avatar = (ImageView)view.findViewById(com.pellezo.school.R.id.avatar);
            holder.name = (TextView)view.findViewById(com.pellezo.school.R.id.name);
            holder.time = (TextView)view.findViewById(com.pellezo.school.R.id.time);
            holder.title = (TextView)view.findViewById(com.pellezo.school.R.id.title);
            holder.company = (TextView)view.findViewById(com.pellezo.school.R.id.company);
            holder.content = (TextView)view.findViewById(com.pellezo.school.R.id.content);
            view.setTag(holder);
        } else
        {
            holder = (LikeItemHolder)view.getTag();
        }

        BaseUser user = getUser(i);
        // A null user returns the view unchanged, so a recycled row keeps the previous user's text
        // and image.
        if(user == null)
            return view;
            
        activity.imageLoader.displayImage(user.getAvatar(), holder.avatar);
        holder.name.setText(user.getDisplayName());
        holder.time.setText(TimeFormatter.formatRelativeTime(Long.valueOf(user.getTime()).longValue()));
        holder.title.setText(user.getTitle());
        holder.company.setText(user.getCompany());
        // The user is stored on the avatar so the activity, shared as the click listener for every
        // row, can tell which user was tapped.
        holder.avatar.setTag(user);
        holder.avatar.setOnClickListener(activity);
        return view;
    }
    
    final LikeListActivity activity;
}
