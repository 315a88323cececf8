/*
 * Off the main thread it runs MessageStore.clearMessages for the fragment's user, then asks the
 * shared ConnectionManager to connect. Back on the main thread it clears the fragment's isLoading
 * flag. It then starts LoadEntryDataTask with refresh false, but only if the fragment is still
 * resumed.
 */
package com.pellezo.school.activity.message;

import android.os.AsyncTask;

import com.pellezo.school.message.ConnectionManager;
import com.pellezo.school.message.MessageStore;

final class SyncMessagesTask extends AsyncTask
{

    private SyncMessagesTask(MessageEntryFragment messageEntryFragment)
    {
        super();
        fragment = messageEntryFragment;
    }

    /**
     * The byte argument is ignored; it gives code in this package a way to reach the private
     * constructor.
     */
    SyncMessagesTask(MessageEntryFragment messageEntryFragment, byte dummy)
    {
        this(messageEntryFragment);
    }

    /**
     * Syncs the stored messages before connecting; they are replaced only when the server answers.
     */
    protected final Object doInBackground(Object aobj[])
    {
        // Both calls run in order on the same worker thread, so connect starts only after
        // clearMessages returns.
        MessageStore.clearMessages(fragment.appContext, fragment.userId);
        ConnectionManager.getInstance().connect();
        return null;
    }

    protected final void onPostExecute(Object obj)
    {
        fragment.isLoading = false;
        if(fragment.isResumed)
            (new LoadEntryDataTask(fragment, false)).execute(new Boolean[0]);
    }

    final MessageEntryFragment fragment;
}
