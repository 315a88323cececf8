/*
 * Handles taps on a friend row's operation area by logging the user's display name; it starts
 * nothing and changes no state.
 */
package com.pellezo.school.adapter;

import com.pellezo.school.adapter.holder.OperationClickListener;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.util.Logger;

final class FriendOperationClickListener implements OperationClickListener{
	
	final FriendsAdapter owner;
	
	FriendOperationClickListener(FriendsAdapter owner){
		this.owner = owner;
	}

	@Override
	public final void onOperationClick(Object data) {
		BaseUser user = (BaseUser)data;
		Logger.debug("onOperationClick" + user.getDisplayName());
	}

}
