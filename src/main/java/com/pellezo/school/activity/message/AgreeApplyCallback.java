/*
 * Handles the server reply to agreeing to an apply request on one message. On success it marks the
 * message agreed in memory and in the notice table. On status failure and on network failure it
 * only reports the problem. All three of these handlers then clear the message's loading flag and
 * redraw the activity's list, so the row's progress state ends whatever the outcome.
 */
package com.pellezo.school.activity.message;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.NoticeDao;
import com.pellezo.school.model.entity.Message;
import com.pellezo.school.model.response.ActionResponse;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;

final class AgreeApplyCallback extends BaseJsonHandler<ActionResponse>
{

    @Override
    public final void onSuccess(ActionResponse response)
    {
        message.agreeApply = 1;
        Context context = activity.appContext;
        // The values are written straight into the selection, e.g. userId='7' and maxId='42'. The
        // update therefore touches every row of this user that shares the maxId.
        String s = (new StringBuilder("userId='")).append(activity.userId).append("' and ").append("maxId").append("='").append(message.maxId).append("'").toString();
        ContentValues values = new ContentValues();
        values.put("agreeApply", Integer.valueOf(1));
        // selectionArgs is null because the values are already part of the selection string.
        NoticeDao.updateMessages(context, values, s, null);
        message.isLoading = false;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onResponse(ActionResponse response)
    {
        // Delegates to the base class's status-failure handling before resetting the row's loading
        // state.
        super.onStatusFail(response);
        message.isLoading = false;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Throwable throwable, String s)
    {
        ToastUtil.showToast(activity, com.pellezo.school.R.string.tip_network_error, 0);
        message.isLoading = false;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFinish()
    {
        super.onFinish();
    }

    private final Message message;
    final MessageActivity activity;

    /**
     * flag is not used; the base handler always receives the host activity and true.
     */
    AgreeApplyCallback(MessageActivity messageActivity, Activity hostActivity, boolean flag, Message targetMessage)
    {
        super(hostActivity, true);
        activity = messageActivity;
        message = targetMessage;
    }
}
