/*
 * Holds one message row's avatar, title, content, time and unread badge views, so
 * MessageAdapter.getView can rebind a recycled row without looking them up again.
 */
package com.pellezo.school.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class MessageViewHolder {

	final MessageAdapter adapter;

	/**
	 * 头像
	 */
	public ImageView avatarView;

	/**
	 * 标题
	 */
	public TextView titleView;

	/**
	 * 内容
	 */
	public TextView contentView;

	/**
	 * 时间
	 */
	public TextView timeView;

	/**
	 * 未读消息数
	 */
	public TextView unreadBadge;

	MessageViewHolder(MessageAdapter adapter) {
		this.adapter = adapter;
	}

}
