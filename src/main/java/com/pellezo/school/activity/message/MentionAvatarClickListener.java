/*
 * Opens the profile of a mention's user when the avatar of a mention row is clicked. The adapter's
 * activity starts it, with the user's id and user object.
 */
package com.pellezo.school.activity.message;

import android.text.TextUtils;
import android.view.View;

import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.model.entity.AtMention;

class MentionAvatarClickListener
  implements View.OnClickListener
{

    final AtMentionAdapter adapter;

    private final AtMention mention;

    MentionAvatarClickListener(AtMentionAdapter mentionAdapter, AtMention atMention)
    {
        adapter = mentionAdapter;
        mention = atMention;
    }

    @Override
    public void onClick(View view)
    {
        // A null or empty user id opens nothing, but mention.user itself must not be null.
        if (!TextUtils.isEmpty(mention.user.getUserId())) {
            ProfileActivity.startProfile(adapter.activity, mention.user.getUserId(), mention.user, 0, 0);
        }
    }
}
