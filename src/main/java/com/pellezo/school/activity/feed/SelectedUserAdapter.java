/*
 * Adapter for the strip of chosen users, backed by the activity's selectedUsers list, which it
 * creates if null. Each cell shows the user's avatar, or a bundled default image when the avatar
 * URL is empty. Each cell also has a delete icon whose tag is the user and whose clicks go to the
 * activity. removeUser drops the first entry with a matching target id and then refreshes the
 * view.
 */
package com.pellezo.school.activity.feed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.BaseUser;

import java.util.ArrayList;

final class SelectedUserAdapter extends BaseAdapter
{
    final SelectMyFollowActivity activity;

    public SelectedUserAdapter(SelectMyFollowActivity selectMyFollowActivity)
    {
        super();
        activity = selectMyFollowActivity;
        if(selectMyFollowActivity.selectedUsers == null)
            selectMyFollowActivity.selectedUsers = new ArrayList();
    }

    public final int getCount()
    {
        return activity.selectedUsers.size();
    }

    public final Object getItem(int i)
    {
        return activity.selectedUsers.get(i);
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    /**
     * Matching is by target id, so a different BaseUser object for the same target still removes
     * the entry. Only the first match is removed, and with no match the view is just refreshed.
     */
    public final void removeUser(BaseUser user)
    {
        for(int i = 0; i < activity.selectedUsers.size(); i++)
        {
            if(activity.selectedUsers.get(i).getTargetId().equals(user.getTargetId()))
            {
                activity.selectedUsers.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        SelectedUserViewHolder holder;
        if(view == null)
        {
            holder = new SelectedUserViewHolder(this);
            view = LayoutInflater.from(activity).inflate(R.layout.item_friends_selected_contact_item, null);
            holder.avatarView = (ImageView)view.findViewById(R.id.copyto_item_avatar);
            holder.deleteView = (ImageView)view.findViewById(R.id.copyto_item_del);
            view.setTag(holder);
        } else
        {
            holder = (SelectedUserViewHolder)view.getTag();
        }
        BaseUser user = activity.selectedUsers.get(position);
        // An empty avatar URL shows the bundled placeholder instead of starting a load.
        if(!TextUtils.isEmpty(user.getAvatar()))
            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatarView, ImageOptions.avatarWithHandlerOptions);
        else
            holder.avatarView.setImageResource(R.drawable.touxiang120);
        // The tag lets the activity's click handler know which user the delete icon belongs to.
        holder.deleteView.setTag(user);
        holder.deleteView.setOnClickListener(activity);
        return view;
    }
}
