/*
 * Reports one entry through the fragment's reportMessageAction, passing maxId, type, resourceId,
 * resourceType and unreadCount as strings, with false last. This matches the call MessageHandler
 * makes for MessageActivity. Only the message object is captured at construction, so the report
 * uses its field values as they are when run() executes.
 */
package com.pellezo.school.activity.message;

import com.pellezo.school.model.entity.Message;

final class ShowMessageRunnable
    implements Runnable
{

    public final void run()
    {
        fragment.reportMessageAction((new StringBuilder(String.valueOf(message.maxId))).toString(), (new StringBuilder(String.valueOf(message.type))).toString(), (new StringBuilder(String.valueOf(message.resourceId))).toString(), (new StringBuilder(String.valueOf(message.resourceType))).toString(), (new StringBuilder(String.valueOf(message.unreadCount))).toString(), false);
    }

    final MessageEntryFragment fragment;
    private final Message message;

    ShowMessageRunnable(MessageEntryFragment messageEntryFragment, Message targetMessage)
    {
        super();
        fragment = messageEntryFragment;
        message = targetMessage;
    }
}
