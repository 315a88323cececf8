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

/**
 * Reads activity.mentions on every call, and a null list counts as zero rows.
 */
public final class AtMentionAdapter extends BaseAdapter {
    final AtListActivity activity;

    @Override
    public final Object getItem(int i) {
        return this.getMention(i);
    }

    public AtMentionAdapter(AtListActivity atlistactivity) {
        super();
        activity = atlistactivity;

    }

    @Override
    public final int getCount() {
        return activity.mentions != null ? activity.mentions.size() : 0;
    }

    private AtMention getMention(int i) {
        // No null or range check, so callers must pass an index below getCount.
        return activity.mentions.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        AtMentionHolder atmentionholder ;
        if(view == null) {
            atmentionholder = new AtMentionHolder();
            view = activity.inflater.inflate(R.layout.item_at_mention, null);
            atmentionholder.avatarView = (ImageView)view.findViewById(R.id.avatar);
            atmentionholder.nameView = (TextView)view.findViewById(R.id.name);
            atmentionholder.timeView = (TextView)view.findViewById(R.id.time);
            atmentionholder.titleView = (TextView)view.findViewById(R.id.title);
            atmentionholder.companyView = (TextView)view.findViewById(R.id.company);
            atmentionholder.contentView = (TextView)view.findViewById(R.id.content);
            view.setTag(atmentionholder);
        } else {
            atmentionholder = (AtMentionHolder)view.getTag();
        }
        AtMention atmention = this.getMention(i);
        activity.imageLoader.displayImage(atmention.user.getAvatar(), atmentionholder.avatarView);
        // A new listener is set on each bind, so a recycled row's avatar acts on the mention it
        // shows now.
        atmentionholder.avatarView.setOnClickListener(new MentionAvatarClickListener(this, atmention));
        atmentionholder.nameView.setText(atmention.user.getDisplayName());

        atmentionholder.timeView.setText(TimeFormatter.formatRelativeTime(atmention.mention.createTime));
        atmentionholder.titleView.setText(atmention.user.getTitle());
        atmentionholder.companyView.setText(atmention.user.getCompany());
        // The content goes through UiUtil with the mention list instead of a plain setText.
        UiUtil.setMentionSpans(atmentionholder.contentView, atmention.mention.content, atmention.mention.mentions);
        return view;
    }
}
