/*
 * Adapts SysListActivity's message list to item_sys_msg rows, reading the list from the activity
 * on each call. SysMsgCallback therefore only needs to replace the list and call
 * notifyDataSetChanged. Each bind sets title, relative time and content and turns web URLs in the
 * content into links. It disables the content view when has_browser was false at construction.
 */
package com.pellezo.school.activity.message;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.TimeFormatter;

public final class SysMsgAdapter extends BaseAdapter {
    /**
     * Read once from preferences in the constructor, so SysListActivity stores it before creating
     * the adapter.
     */
    boolean hasBrowser;
    final SysListActivity activity;

    @Override
    public final Object getItem(int i) {
        return getMessage(i);
    }

    public SysMsgAdapter(SysListActivity sysListActivity) {
        super();
        hasBrowser = PrefsUtil.getBoolean("has_browser", false);
        activity = sysListActivity;

    }

    @Override
    public final int getCount() {
        return activity.messages != null ? activity.messages.size() : 0;
    }

    private Message getMessage(int i) {
        return activity.messages != null && activity.messages.size() > 0 ? activity.messages.get(i) : null;
    }

    @Override
    public final long getItemId(int i) {
        // An empty or null list gives id 0; otherwise the id is the position.
        return activity.messages == null || activity.messages.size() <= 0 ? 0L : (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent) {
        SysMsgHolder holder ;
        if(view == null) {
            holder = new SysMsgHolder();
            view = activity.inflater.inflate(R.layout.item_sys_msg, null);
            holder.titleView = (TextView)view.findViewById(R.id.title);
            holder.timeView = (TextView)view.findViewById(R.id.time);
            holder.contentView = (TextView)view.findViewById(R.id.content);
            view.setTag(holder);
        } else {
            holder = (SysMsgHolder)view.getTag();
        }

        Message message = this.getMessage(i);
        holder.titleView.setText(message.title);
        holder.timeView.setText(TimeFormatter.formatRelativeTime(message.createTime));
        holder.contentView.setText(message.content);
        holder.contentView.setAutoLinkMask(Linkify.WEB_URLS);
        holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Both branches set the state because rows are recycled. A disabled TextView does not pass
        // touches to its movement method, so links cannot be opened.
        if(!hasBrowser) {
            holder.contentView.setEnabled(false);
        } else {
            holder.contentView.setEnabled(true);
        }
        return view;
    }


}
