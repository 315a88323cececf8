/*
 * Dispatches the fragment's messages. Code 10009 posts fragment.profileTask onto fragment.handler.
 * Code 10010, sent by the friend loader, gives fragment.users to the adapter in mode 2 and redraws
 * it. Other codes only reach the base handler.
 */
package com.pellezo.school.activity.profile;

import android.os.Handler;
import android.os.Message;

final class ProfileMessageHandler extends Handler {
    final MyProfileFragment fragment;

    ProfileMessageHandler(MyProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10009:
                fragment.handler.post(fragment.profileTask);
                break;
            case 10010:
                fragment.adapter.setUsers(fragment.users);
                fragment.adapter.resetMode(2);
                fragment.adapter.notifyDataSetChanged();
                break;
        }

        super.handleMessage(msg);
    }
}
