/*
 * Main-thread handler for MessageActivity. A message whose what is 0 and that carries a Message
 * under "msg" becomes a reportMessageAction call. That call receives maxId, type, resourceId,
 * resourceType and unreadCount as strings, with false as the last argument. Any other message only
 * goes on to Handler.
 */
package com.pellezo.school.activity.message;

import android.os.Handler;

import com.pellezo.school.model.entity.Message;

final class MessageHandler extends Handler
{
    public final void handleMessage(android.os.Message message)
    {
        switch(message.what)
        {
        // DeleteMessageClickListener posts here, since obtainMessage() leaves what at 0.
        case 0: 
            if(message.getData() != null)
            {
                Object obj = (Message)message.getData().get("msg");
                // String.valueOf turns each field into text, e.g. unreadCount 3 becomes "3" and a
                // null maxId becomes "null".
                if(obj != null)
                    activity.reportMessageAction((new StringBuilder(String.valueOf(((Message) (obj)).maxId))).toString(), (new StringBuilder(String.valueOf(((Message) (obj)).type))).toString(), (new StringBuilder(String.valueOf(((Message) (obj)).resourceId))).toString(), (new StringBuilder(String.valueOf(((Message) (obj)).resourceType))).toString(), (new StringBuilder(String.valueOf(((Message) (obj)).unreadCount))).toString(), false);
            }
            break;
        }
        super.handleMessage(message);
    }

    /**
     * No Looper is given, so the handler is bound to the thread that constructs it.
     */
    MessageHandler(MessageActivity messageActivity)
    {
        super();
        activity = messageActivity;
    }

    final MessageActivity activity;
}
