/*
 * Adapts AtListActivity's mention list to item_at_mention rows, reading the list straight from the
 * activity on each call. Because of that, replacing activity.mentions and calling
 * notifyDataSetChanged is enough to refresh the rows. Rows are recycled through an AtMentionHolder
 * kept in each view's tag, and each bind fills the avatar, name, relative time, title, company and
 * mention-styled content.
 */
package com.pellezo.school.activity.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.AtMention;
import com.pellezo.school.util.TimeFormatter;
import com.pellezo.school.util.UiUtil;

public final class AtMentionAdapter extends BaseAdapter {
    final AtListActivity activity;

    @Override
    public final Object getItem(int i) {
        return this.getMention(i);
    }

    public AtMentionAdapter(AtListActivity atListActivity) {
        super();
        activity = atListActivity;

    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the list can be drawn before the first response arrives.
        return activity.mentions != null ? activity.mentions.size() : 0;
    }

    private AtMention getMention(int i) {
        return activity.mentions.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        AtMentionHolder holder ;
        // Only new rows inflate the layout and look up their six views; recycled rows reuse the
        // holder stored in the tag.
        if(view == null) {
            holder = new AtMentionHolder();
            view = activity.inflater.inflate(R.layout.item_at_mention, null);
            holder.avatarView = (ImageView)view.findViewById(R.id.avatar);
            holder.nameView = (TextView)view.findViewById(R.id.name);
            holder.timeView = (TextView)view.findViewById(R.id.time);
            holder.titleView = (TextView)view.findViewById(R.id.title);
            holder.companyView = (TextView)view.findViewById(R.id.company);
            holder.contentView = (TextView)view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            holder = (AtMentionHolder)view.getTag();
        }
        AtMention atMention = this.getMention(i);
        activity.imageLoader.displayImage(atMention.user.getAvatar(), holder.avatarView);
        // A new listener is set on every bind, so a recycled row opens the mention it now shows,
        // not the one it showed before.
        holder.avatarView.setOnClickListener(new MentionAvatarClickListener(this, atMention));
        holder.nameView.setText(atMention.user.getDisplayName());

        holder.timeView.setText(TimeFormatter.formatRelativeTime(atMention.mention.createTime));
        holder.titleView.setText(atMention.user.getTitle());
        holder.companyView.setText(atMention.user.getCompany());
        UiUtil.setMentionSpans(holder.contentView, atMention.mention.content, atMention.mention.mentions);
        return view;
    }
}
