/*
 * Opens the profile screen for the local user when their own avatar in a chat row is tapped. It
 * builds a BaseUser from the adapter's userId and myAvatar and passes zero for the last two
 * arguments.
 */
package com.pellezo.school.adapter;

import android.app.Activity;
import android.view.View;

import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.model.entity.BaseUser;

class AvatarClickListener implements View.OnClickListener
{
	final ChatMsgViewAdapter adapter;
	
	@Override
	public void onClick(View view)
	{
		BaseUser baseUser = new BaseUser();
		// Both target id and user id are the adapter's userId, so the profile opened is the local
		// user's own.
		baseUser.setTargetId(adapter.userId);
		baseUser.setUserId(adapter.userId);
		baseUser.setAvatar(adapter.myAvatar);

		ProfileActivity.startProfile((Activity) adapter.activityRef.get(), adapter.userId, baseUser, 0, 0);
	}

	AvatarClickListener(ChatMsgViewAdapter chatMsgViewAdapter)
	{
		adapter = chatMsgViewAdapter;
	}
}
