/*
 * Acts on a choice from a chat message's menu, using the position stored when the menu was built.
 */
package com.pellezo.school.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.pellezo.school.db.MessageDao;
import com.pellezo.school.model.entity.ChatMessage;

/**
 * 消息菜单：0 删除（服务器、本地、列表里），1 复制
 */
final class MenuItemListener implements DialogInterface.OnClickListener {

	final ChatMsgViewAdapter adapter;
	private final int position;
	private final Context context;

	MenuItemListener(ChatMsgViewAdapter adapter, int position, Context context) {
		this.adapter = adapter;
		this.position = position;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The position is fixed at construction, so it must still point at the same message when
		// the item is chosen.
		ChatMessage message = adapter.messages.get(position);
		if (which == 0) {
			// The server copy is found by the message's sequence, while the local row below is
			// found by its _id.
			adapter.deleteRemoteMessage(String.valueOf(message.getSequence()));
			MessageDao.deleteMessages(context, "_id=?", new String[] { String.valueOf(message.getId()) });
			// The adapter is told about the message last, after both the remote and the local
			// delete have been issued.
			adapter.notifyNewMessage(message);
		} else {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Any index other than 0 copies the text, with no label on the clip.
			clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getContent()));
		}
	}
}
