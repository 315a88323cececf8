/*
 * Builds the message center list. setMessages merges and orders the messages, and getView renders
 * each one by its type with an icon, title, formatted text, relative time and an unread badge.
 * Chat messages fold into one row per target with their unread counts summed, other messages are
 * keyed by message id, and unread rows come before read rows, each group in first-seen order. Rows
 * are recycled through a MessageViewHolder kept as the view's tag.
 */
package com.pellezo.school.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellezo.school.ImageOptions;
import com.pellezo.school.R;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.util.TimeFormatter;
import com.pellezo.school.util.UiUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息适配器
 */
public final class MessageAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 布局加载器
	 */
	private LayoutInflater inflater;

	/**
	 * 图片加载器
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 消息列表
	 */
	private final List<Message> messages = new LinkedList<Message>();

	/**
	 * 使用上下文初始化消息适配器
	 * 
	 * @param context
	 *            上下文
	 */
	public MessageAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 设置消息
	 * 
	 * @param messages
	 *            消息列表
	 */
	public final void setMessages(List<Message> messages) {
		// Cleared first, so passing null empties the list.
		this.messages.clear();
		if((messages == null)) {
			return;
		}
		// Insertion order is kept, so rows stay in arrival order within the unread and read
		// groups.
		LinkedHashMap<Object, Message> map = new LinkedHashMap<Object, Message>();
		for (Message message : messages) {
			// 聊天消息按对象合并
			if(message.type == Message.TYPE_SIXIN) {
				// The first chat message for a target stays as the row and later ones add their
				// unread counts to it in place; e.g. three messages to target 7 with 1, 2 and 0
				// unread give one row with 3.
				Message msg = map.get("TargetID_" + message.targetId);
				if(msg == null) {
					map.put("TargetID_" + message.targetId, message);
				} else {
					msg.unreadCount = msg.unreadCount + message.unreadCount;
				}
			} 
			else {
				// Non-chat messages with the same messageId replace each other; the later one wins
				// but keeps the first one's place.
				map.put(message.messageId, message);
			}
		}
		List<Message> unreadList = new LinkedList<Message>();
		List<Message> readList = new LinkedList<Message>();
		for (Message message: map.values()) {
			if (message.unreadCount > 0) {
				unreadList.add(message);
			} else {
				readList.add(message);
			}
		}
		// Unread rows first, then read rows.
		this.messages.addAll(unreadList);
		this.messages.addAll(readList);
	}

	/**
	 * 消息数量
	 * 
	 * @return 返回消息数量
	 */
	@Override
	public final int getCount() {
		return messages != null ? messages.size() : 0;
	}

	/**
	 * 根据位置取得消息
	 * 
	 * @param position
	 *            消息位置
	 * @return 返回消息
	 */
	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	/**
	 * 根据位置返回ID
	 * 
	 * @param position
	 *            消息位置
	 * @return 返回消息位置
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public final List<Message> getMessages() {
		return this.messages;
	}

	/**
	 * 返回消息视图
	 * 
	 * @param position
	 *            消息位置
	 * @param convertView
	 *            消息布局
	 * @param parent
	 *            父控件
	 * @return 返回消息视图
	 */
	@SuppressLint("InflateParams")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder viewHolder;
		// 根据消息视图不同进行加载
		if (convertView == null) {
			// 初始化视图持有器
			viewHolder = new MessageViewHolder(this);
			// 加载消息列表布局
			convertView = inflater.inflate(R.layout.item_message_detail, null,
					false);
			// 头像
			viewHolder.avatarView = (ImageView) convertView
					.findViewById(R.id.avatar);
			// 标题
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.title);
			// 内容
			viewHolder.contentView = (TextView) convertView
					.findViewById(R.id.content);
			// 消息时间
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
			// 消息未读提示数字
			viewHolder.unreadBadge = (TextView) convertView
					.findViewById(R.id.new_message_count);

			convertView.setTag(viewHolder);
		} else {
			// 消息视图已经加载缓存视图后,使用缓存视图
			viewHolder = (MessageViewHolder) convertView.getTag();
		}

		// 当前消息实体
		Message message = messages.get(position);

		// Nulls become empty strings on the message itself, so the formats below never print
		// "null".
		if (message.userNames == null) {
			message.userNames = "";
		}
		if (message.content == null) {
			message.content = "";
		}
		if (message.desc == null) {
			message.desc = "";
		}
		if (Message.TYPE_GUAN_ZHU == message.type) {
			viewHolder.avatarView.setImageResource(R.drawable.xiaoxi_guanzhu);
			viewHolder.titleView.setText(R.string.attention_mention);
			String content = "";
			// Under three unread only the names are shown; from three on, the multi format adds
			// totalCount.
			if (message.unreadCount < 3) {
				content = context.getString(R.string.attention_mention_content_format, 
						message.userNames);
			} else {
				content = context.getString(R.string.attention_mention_content_format_multi, 
						message.userNames, message.totalCount);
			}
			UiUtil.highlightKeyword(viewHolder.contentView, content,
					message.userNames);
		} else if (Message.TYPE_COMMENT == message.type) {
			viewHolder.avatarView.setImageResource(R.drawable.xiaoxi_pinglun);
			String content = null;
			// Resource type 0 and 1 choose different formats; any other type leaves content null.
			if (message.resourceType == 0) {
				viewHolder.titleView.setText(R.string.comment_mention);
				if (message.unreadCount < 3) {
					content = context.getString(R.string.comment_mention_content_format, 
							message.userNames, message.content);
				} else {
					content = context.getString(R.string.comment_mention_content_format_multi, 
							message.userNames, message.totalCount, message.content);
				}
			} else if (message.resourceType == 1) {
				viewHolder.titleView.setText(R.string.comment_mention);
				if (message.unreadCount < 3) {
					content = context.getString(R.string.comment_mention_content_format_com, 
							message.userNames, message.content);
				} else {
					content = context.getString(R.string.comment_mention_content_format_com_mult, 
							message.userNames, message.totalCount, message.content, message.content);
				}
			}
			UiUtil.highlightKeyword(viewHolder.contentView, content, message.userNames);
		} else if (Message.TYPE_LIKE == message.type) {
			bindNamesRow(viewHolder, message, R.drawable.xiaoxi_xihuan, R.string.like_mention,
					R.string.like_mention_content_format, R.string.like_mention_content_format_multi);
		} else if (Message.TYPE_AT_MENTION == message.type) {
			bindNamesRow(viewHolder, message, R.drawable.xiaoxi_at, R.string.at_mention,
					R.string.at_mention_content_format, R.string.at_mention_content_format_multi);
		} else if (Message.TYPE_SYSTEM == message.type) {
			viewHolder.avatarView.setImageResource(R.drawable.xiaoxi_pellezo);
			viewHolder.titleView.setText(R.string.system_msg);
			// String.valueOf turns a missing title into the text "null".
			viewHolder.contentView.setText(String.valueOf(message.title));
		}
		else if (Message.TYPE_SIXIN == message.type) {
			// Only chat rows load a remote avatar; the other types use fixed icons.
			imageLoader.displayImage(message.avatar, viewHolder.avatarView, ImageOptions.avatarWithHandlerOptions);
			viewHolder.titleView.setText(message.name);
			viewHolder.contentView.setText(message.content);
		}
		viewHolder.timeView.setVisibility(View.VISIBLE);
		viewHolder.timeView.setText(TimeFormatter.formatRelativeTime(message.updateTime));
		int count = message.unreadCount;
		// 设置提醒数字
		if (count > 0 && Message.TYPE_APPLY_FRIENDS != message.type && Message.TYPE_FRIEND_AGREE != message.type) {
			if (count <= 99) {
				viewHolder.unreadBadge.setVisibility(View.VISIBLE);
				viewHolder.unreadBadge.setText(count + "");
			} else {
				viewHolder.unreadBadge.setVisibility(View.VISIBLE);
				viewHolder.unreadBadge.setText("99+");
			}
		} else {
			viewHolder.unreadBadge.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * A like (10009) or @ (10006) row: its icon and title, then who and on what; from three unread
	 * on, the text names the total count too. The names are highlighted.
	 */
	private void bindNamesRow(MessageViewHolder viewHolder, Message message, int icon, int title,
			int format, int formatMulti) {
		viewHolder.avatarView.setImageResource(icon);
		viewHolder.titleView.setText(title);
		String content = "";
		if (message.unreadCount < 3) {
			content = context.getString(format,
					message.userNames, message.content);
		} else {
			content = context.getString(formatMulti,
					message.userNames, message.totalCount, message.content);
		}
		UiUtil.highlightKeyword(viewHolder.contentView, content,
				message.userNames);
	}
}
