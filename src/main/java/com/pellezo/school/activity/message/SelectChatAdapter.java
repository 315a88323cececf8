/*
 * Adapts SelectChatActivity's friends list to item_chat_friend rows, reading the list from the
 * activity on every call. Because of that, a replaced list shows after notifyDataSetChanged. Rows
 * are recycled through a ChatFriendHolder in the view tag, and each bind loads the avatar through
 * the shared ImageLoader and sets the name.
 */
package com.pellezo.school.activity.message;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.ChatFriend;

final class SelectChatAdapter extends BaseAdapter {
    final SelectChatActivity activity;

    SelectChatAdapter(SelectChatActivity selectChatActivity) {
        super();
        activity = selectChatActivity;

    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ChatFriendHolder holder;
        // Only new rows inflate the layout and find their two views; recycled rows reuse the
        // tagged holder.
        if(view == null) {
            holder = new ChatFriendHolder(activity);
            view = activity.getLayoutInflater().inflate(R.layout.item_chat_friend, null);
            holder.avatarView = (ImageView)view.findViewById(R.id.item_feed_user_avatar);
            holder.nameView = (TextView)view.findViewById(R.id.item_feed_user_name);
            view.setTag(holder);
        } else {
            holder = (ChatFriendHolder)view.getTag();
        }
        // Loaded through the ImageLoader singleton, the same instance that SelectChatActivity's
        // PauseOnScrollListener pauses while the list scrolls.
        ImageLoader.getInstance().displayImage(activity.friends.get(position).getHeadUrl(), holder.avatarView);
        // An empty name clears whatever text the row already had.
        if (!TextUtils.isEmpty(activity.friends.get(position).getName())) {
            holder.nameView.setText(activity.friends.get(position).getName());
        } else {
            holder.nameView.setText("");
        }
        return view;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final Object getItem(int position) {
        return activity.friends.get(position);
    }

    @Override
    public final int getCount() {
        // Counts every friend in the activity's list; getItemId is just the position.
        return activity.friends.size();
    }
}
