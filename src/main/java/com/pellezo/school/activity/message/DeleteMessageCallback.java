/*
 * Handles the server reply to deleting one message. On success it deletes the notice rows for this
 * user and messageId and removes the activity's row at pageIndex. This happens only when the
 * callback was built with deleteOnSuccess true. A non-success response does nothing.
 */
package com.pellezo.school.activity.message;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.NoticeDao;
import com.pellezo.school.model.response.BaseResponse;

final class DeleteMessageCallback extends BaseJsonHandler
{

    @Override
    public final void onSuccess(BaseResponse response)
    {
        if(shouldDelete)
        {
            String s = (new StringBuilder("userId='")).append(activity.userId).append("' and ").append("messageId").append("='").append(messageId).append("'").toString();
            NoticeDao.deleteMessagesWhere(activity.appContext, s, null);
            // The row is removed by activity.pageIndex, not by messageId, so pageIndex must still
            // point at this message's row.
            activity.messages.remove(activity.pageIndex);
            activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onResponse(BaseResponse response)
    {
    }

    final MessageActivity activity;
    private final boolean shouldDelete;
    private final String messageId;

    /**
     * flag is not used; deleteOnSuccess and the message id decide what onSuccess does.
     */
    DeleteMessageCallback(MessageActivity messageActivity, Activity hostActivity, boolean flag, 
            boolean deleteOnSuccess, String s)
    {
        super(hostActivity, true);
        activity = messageActivity;
        shouldDelete = deleteOnSuccess;
        messageId = s;
    }
}
