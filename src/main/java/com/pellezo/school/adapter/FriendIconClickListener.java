/*
 * Opens a friend's avatar in ChatImageActivity when the row's icon is tapped.
 */
package com.pellezo.school.adapter;

import android.text.TextUtils;

import com.pellezo.school.activity.chat.ChatImageActivity;
import com.pellezo.school.adapter.holder.IconClickListener;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.Logger;

final class FriendIconClickListener implements IconClickListener{
	
	final FriendsAdapter owner;
	
	FriendIconClickListener(FriendsAdapter owner){
		this.owner = owner;
	}

	@Override
	public final void onIconClick(Object data) {
		// The data is the holder's current BaseUser; with an empty avatar URL nothing opens and
		// only the log line runs.
		BaseUser user = (BaseUser)data;
		if (!TextUtils.isEmpty(user.getAvatar())) {
			ChatImageActivity.start(owner.activity, "receive", user.getAvatar()); 
		}
		Logger.debug("onIconClick:" + user.getDisplayName());
	}

}
