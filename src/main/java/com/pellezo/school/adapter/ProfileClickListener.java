/*
 * Opens ProfileActivity for the chat partner unless targetId is "0". It passes targetId, userId
 * and a BaseUser built from the adapter's senderName and otherAvatar. Both values are read at
 * click time, and senderName holds the name from the most recently bound row.
 */
package com.pellezo.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.pellezo.school.activity.profile.ProfileActivity;
import com.pellezo.school.model.entity.BaseUser;

class ProfileClickListener implements View.OnClickListener {
	final ChatMsgViewAdapter adapter;

	ProfileClickListener(ChatMsgViewAdapter chatMsgViewAdapter) {
		adapter = chatMsgViewAdapter;
	}

	@Override
	public void onClick(View view) {
		// A null targetId also passes this check, since "0".equals(null) is false.
		if (!"0".equals(adapter.targetId)) {
			Intent intent = new Intent((Context) adapter.activityRef.get(), ProfileActivity.class);
			intent.putExtra("targetId", adapter.targetId);
			intent.putExtra("userId", adapter.userId);
			BaseUser user = new BaseUser();
			user.setDisplayName(adapter.senderName);
			user.setAvatar(adapter.otherAvatar);
			intent.putExtra("user", (Parcelable) user);
			adapter.activityRef.get().startActivity(intent);
		}
	}
}
