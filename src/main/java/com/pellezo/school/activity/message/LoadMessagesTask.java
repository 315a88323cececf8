/*
 * Reloads MessageActivity's messages from the notice table for the current user, off the main
 * thread. On the main thread, and only while the activity is resumed, it puts a non-null result
 * into the adapter and the activity and updates the empty view. It then ends the pull-to-refresh,
 * and when refresh is true it goes on to loadMessages.
 */
package com.pellezo.school.activity.message;

import android.os.AsyncTask;
import android.view.View;

import com.pellezo.school.db.NoticeDao;

import java.util.ArrayList;

final class LoadMessagesTask extends AsyncTask
{

    protected final Object doInBackground(Object aobj[])
    {
        // Unquoted selection, e.g. userId=7.
        String s = "userId=" + activity.userId;
        return NoticeDao.getMessages(activity.appContext, s);
    }

    protected final void onPostExecute(Object obj)
    {
        // The cast needs NoticeDao.getMessages to return an ArrayList or null.
        ArrayList messages = (ArrayList)obj;
        if(activity.isResumed)
        {
            // A null result keeps the current list, and the empty view follows whatever
            // list remains.
            if(messages != null)
            {
                activity.adapter.setMessages(messages);
                activity.adapter.notifyDataSetChanged();
                // activity.messages is the list the delete paths later remove rows from by
                // position.
                activity.messages = messages;
                if(activity.messages.size() > 0)
                    activity.noDataView.setVisibility(View.GONE);
                else
                    activity.noDataView.setVisibility(View.VISIBLE);
            } else
            if(activity.messages != null && activity.messages.size() > 0)
                activity.noDataView.setVisibility(View.GONE);
            else
                activity.noDataView.setVisibility(View.VISIBLE);
            // The list view can still be null here, so finishing the refresh and chaining
            // loadMessages are guarded.
            if(activity.isResumed && activity.messageListView != null)
            {
                activity.messageListView.finishRefresh();
                if(refresh)
                    activity.loadMessages();
            }
        }
        // The adapter is notified even when the activity is not resumed.
        activity.adapter.notifyDataSetChanged();
    }

    boolean refresh;
    final MessageActivity activity;

    public LoadMessagesTask(MessageActivity messageActivity, boolean flag)
    {
        super();
        activity = messageActivity;
        refresh = flag;
    }
}
