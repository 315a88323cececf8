/*
 * Caches the avatar and name views of a chat-friend row; SelectChatAdapter stores it in the row's
 * tag.
 */
package com.pellezo.school.activity.message;

import android.widget.ImageView;
import android.widget.TextView;

final class ChatFriendHolder {
    ImageView avatarView;
    final SelectChatActivity activity;
    TextView nameView;

    ChatFriendHolder(SelectChatActivity selectChatActivity) {
        activity = selectChatActivity;

    }
}
