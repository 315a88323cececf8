/*
 * Deletes one conversation entry from the message entry fragment once the dialog is confirmed. An
 * entry with unread items first has its unread state posted through the fragment. Chat-type
 * (TYPE_SIXIN) entries are deleted through MessageDao by target id and user id; other entries are
 * deleted through the content provider by message id and user id. The row at the captured position
 * is then removed from the adapter and the list is redrawn.
 */
package com.pellezo.school.activity.message;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pellezo.school.db.JwProvider;
import com.pellezo.school.db.MessageDao;
import com.pellezo.school.model.entity.Message;

final class DeleteEntryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialog, int i)
    {
        // Only entries with a positive unreadCount are reported, so an entry that is already read
        // deletes silently.
        if(message.unreadCount > 0)
            MessageEntryFragment.postMessageUpdate(fragment, message);
        if(message.type == Message.TYPE_SIXIN)
        {
            FragmentActivity activity = fragment.getActivity();
            String s = fragment.userId;
            // Removes all chat rows for this target that belong to the signed-in user, taken from
            // the fragment's userId.
            MessageDao.deleteChatMessagesWhere(activity, "targetid=? and userid=?", new String[] {
                message.targetId, s
            });
        } else
        {
            Context context = fragment.appContext;
            String as[] = new String[2];
            as[0] = message.messageId;
            as[1] = message.userId;
            // This branch matches on the entry's own userId rather than the fragment's.
            context.getContentResolver().delete(JwProvider.MESSAGE_URI, "messageId=? and userId=?", as);
        }
        // position must still index this entry, so the adapter list must not have changed since
        // the dialog opened.
        fragment.adapter.getMessages().remove(position);
        fragment.adapter.notifyDataSetChanged();
        // The empty view shows when no entries remain.
        if(fragment.adapter.getMessages().size() <= 0)
            fragment.noDataView.setVisibility(View.VISIBLE);
    }

    private final Message message;
    private final int position;
    final MessageEntryFragment fragment;

    DeleteEntryClickListener(MessageEntryFragment messageEntryFragment, Message targetMessage, int i)
    {
        super();
        fragment = messageEntryFragment;
        message = targetMessage;
        position = i;
    }
}
