/*
 * Reads, off the main thread, the fragment's notice messages and both chat message lists for the
 * current user into one EntryData. On the main thread it stores that result as the fragment's
 * unreadStore. It then calls refreshMessageList with the refresh flag given at construction.
 */
package com.pellezo.school.activity.message;

import android.os.AsyncTask;

import com.pellezo.school.db.MessageDao;
import com.pellezo.school.db.NoticeDao;

final class LoadEntryDataTask extends AsyncTask
{

    protected final Object doInBackground(Object aobj[])
    {
        EntryData entryData = new EntryData(fragment, (byte)0);
        // The user id is appended unquoted, e.g. userId=7.
        String s = (new StringBuilder("userId=")).append(fragment.userId).toString();
        entryData.messages = NoticeDao.getMessages(fragment.appContext, s);
        // This read uses getActivity(), which is null once the fragment is detached, so it relies
        // on the fragment still being attached.
        entryData.secondaryChatMessages = MessageDao.getSecondaryChatMessages(fragment.getActivity(), fragment.userId);
        entryData.chatMessages = MessageDao.getChatMessages(fragment.appContext, fragment.userId);
        return entryData;
    }

    protected final void onPostExecute(Object obj)
    {
        EntryData entryData = (EntryData)obj;
        fragment.unreadStore = entryData;
        fragment.refreshMessageList(refresh);
    }

    private boolean refresh;
    final MessageEntryFragment fragment;

    public LoadEntryDataTask(MessageEntryFragment messageEntryFragment, boolean flag)
    {
        super();
        fragment = messageEntryFragment;
        refresh = flag;
    }
}
