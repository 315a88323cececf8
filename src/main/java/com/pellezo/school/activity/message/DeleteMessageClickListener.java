/*
 * Deletes one message row in MessageActivity once the dialog is confirmed. If the row has unread
 * items, it records the position in pageIndex and posts the message to the activity's handler for
 * reporting. It then deletes the provider rows for this user and maxId, and removes the row at the
 * captured position.
 */
package com.pellezo.school.activity.message;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.pellezo.school.db.JwProvider;
import com.pellezo.school.model.entity.Message;

final class DeleteMessageClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int i)
    {
        if(message.unreadCount > 0)
        {
            activity.pageIndex = position;
            // obtainMessage() leaves what at 0, which is the case MessageHandler acts on.
            android.os.Message msg = activity.handler.obtainMessage();
            Bundle bundle = new Bundle();
            if(message != null)
                bundle.putSerializable("msg", message);
            msg.setData(bundle);
            activity.handler.sendMessage(msg);
        }
        Context context = activity.appContext;
        String as[] = new String[2];
        as[0] = activity.userId;
        as[1] = message.maxId;
        // Deleting by maxId removes every row of this user sharing that maxId, the same key
        // AgreeApplyCallback updates by.
        context.getContentResolver().delete(JwProvider.MESSAGE_URI, "userId=? and maxId=?", as);
        activity.messages.remove(position);
        activity.adapter.notifyDataSetChanged();
        // The empty view appears once the last row is gone.
        if(activity.messages.size() <= 0)
            activity.noDataView.setVisibility(View.VISIBLE);
    }

    private final Message message;
    private final int position;
    final MessageActivity activity;

    DeleteMessageClickListener(MessageActivity messageActivity, Message targetMessage, int i)
    {
        super();
        activity = messageActivity;
        message = targetMessage;
        position = i;
    }
}
