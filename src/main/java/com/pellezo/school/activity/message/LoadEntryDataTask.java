package com.pellezo.school.activity.message;

import android.os.AsyncTask;

import com.pellezo.school.db.MessageDao;
import com.pellezo.school.db.NoticeDao;

/**
 * Loads stored messages and both chat lists off the UI thread, then hands them to the fragment as
 * one batch.
 */
final class LoadEntryDataTask extends AsyncTask
{

    protected final Object doInBackground(Object aobj[])
    {
        EntryData entrydata = new EntryData(fragment, (byte)0);
        // userId is inlined unquoted, for example "userId=42".
        String s = (new StringBuilder("userId=")).append(fragment.userId).toString();
        entrydata.messages = NoticeDao.getMessages(fragment.appContext, s);
        entrydata.secondaryChatMessages = MessageDao.getSecondaryChatMessages(fragment.getActivity(), fragment.userId);
        entrydata.chatMessages = MessageDao.getChatMessages(fragment.appContext, fragment.userId);
        return entrydata;
    }

    protected final void onPostExecute(Object obj)
    {
        EntryData entrydata = (EntryData)obj;
        // Replaces the previous data wholesale before refreshMessageList is called.
        fragment.unreadStore = entrydata;
        fragment.refreshMessageList(refresh);
    }

    private boolean refresh;
    final MessageEntryFragment fragment;

    public LoadEntryDataTask(MessageEntryFragment messageentryfragment, boolean flag)
    {
        super();
        fragment = messageentryfragment;
        refresh = flag;
    }
}
