/*
 * Posted by SelectChatActivity half a second after creation; it fetches contacts from the server
 * after the cached ones are shown.
 */
package com.pellezo.school.activity.message;

final class LoadContactsRunnable implements Runnable {
    final SelectChatActivity activity;

    LoadContactsRunnable(SelectChatActivity selectChatActivity) {
        activity = selectChatActivity;

    }

    @Override
    public final void run() {
        activity.requestContacts();
    }
}
