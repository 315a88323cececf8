/*
 * Runs MessageStore.clearMessages for the current user off the main thread. Back on the main
 * thread it drops the activity's refreshing flag. It then starts a LoadMessagesTask with refresh
 * false, but only if the activity is still resumed.
 */
package com.pellezo.school.activity.message;

import android.os.AsyncTask;

import com.pellezo.school.message.MessageStore;

/**
 * Syncs the user's stored messages, then reloads the local list without a network refresh.
 */
final class ClearMessagesTask extends AsyncTask
{

    protected final Object doInBackground(Object aobj[])
    {
        MessageStore.clearMessages(activity.appContext, activity.userId);
        return null;
    }

    ClearMessagesTask(MessageActivity messageActivity)
    {
        super();
        activity = messageActivity;
    }

    final MessageActivity activity;

    protected final void onPostExecute(Object obj)
    {
        activity.isRefreshing = false;
        // Skipping this while paused keeps the reload away from an activity that is not in the
        // foreground.
        if(activity.isResumed)
            (new LoadMessagesTask(activity, false)).execute(new Boolean[0]);
    }
}
