/*
 * Serves a list in one of two modes. In mode 1 it forwards everything to an internal
 * FeedListAdapter; in any other mode, including the default 2, it shows the users list as
 * profile_friend_item rows. getViewTypeCount() reserves one type beyond the feed's types for user
 * rows. This keeps recycled feed views and user-row views apart.
 */
package com.pellezo.school.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.activity.feed.FeedListAdapter;
import com.pellezo.school.feed.FeedActionListener;
import com.pellezo.school.model.entity.BaseUser;

import java.util.ArrayList;
import java.util.List;

public final class UserListAdapter extends BaseAdapter {
    private FeedListAdapter feedAdapter;
    private LayoutInflater inflater;
    /**
     * 1 means feed mode; every other value shows users.
     */
    private int mode = 2;
    private List<BaseUser> users = new ArrayList<>();

    public UserListAdapter(Context context, FeedActionListener actionListener, boolean flag) {
        this.feedAdapter = new FeedListAdapter(context, actionListener, true);
        this.inflater = LayoutInflater.from(context);
    }

    public final void setUsers(List<BaseUser> list) {
        // A null list is ignored and the current users stay. Otherwise the elements are copied
        // into this adapter's own list.
        if(this.users != null && list != null) {
            this.users.clear();
            this.users.addAll(list);
        }

    }

    public final void resetMode(int newMode) {
        this.mode = newMode;
    }

    @Override
    public final int getCount() {
        // In feed mode the count comes from the feed adapter; otherwise it is the number of stored
        // users.
        return this.mode == 1?this.feedAdapter.getCount():(this.users != null?this.users.size():0);
    }

    @Override
    public final long getItemId(int position) {
        return (long)position;
    }

    @Override
    public final int getItemViewType(int position) {
        // User rows take the feed's type count as their type, one past its last type. For example,
        // feed types 0 to 3 give user rows type 4, with 5 types in total.
        return this.mode == 1?this.feedAdapter.getItemViewType(position):this.feedAdapter.getViewTypeCount();
    }

    @Override
    public final int getViewTypeCount() {
        return this.feedAdapter.getViewTypeCount() + 1;
    }

    @Override
    public final Object getItem(int position) {
        // Any exception, such as an out-of-range position, is swallowed, and the method returns
        // null.
        Object item = null;
        if(this.mode == 1) {
            try {
                item = this.feedAdapter.getItem(position);
            } catch (Exception e) {
            }
        } else {
            try {
                item = this.users.get(position);
            } catch (Exception e) {
            }
        }

        return item;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if(this.mode == 1) {
            convertView = this.feedAdapter.getView(position, convertView, parent);
        } else {
            BaseUser user = this.users.get(position);
            UserViewHolder holder;
            // A new row is inflated and its views cached in the tag; recycled rows reuse the
            // cached holder.
            if(convertView == null) {
                holder = new UserViewHolder();
                convertView = this.inflater.inflate(R.layout.profile_friend_item, null);
                holder.avatar = (ImageView)convertView.findViewById(R.id.avatar);
                holder.company = (TextView)convertView.findViewById(R.id.company);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.title = (TextView)convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder)convertView.getTag();
            }

            ImageLoader.getInstance().displayImage(user.getAvatar(), holder.avatar, ImageOptions.avatarWithHandlerOptions);
            holder.name.setText(user.getDisplayName());
            holder.company.setText(user.getCompany());
            holder.title.setText(user.getTitle());
        }

        return convertView;
    }
}
