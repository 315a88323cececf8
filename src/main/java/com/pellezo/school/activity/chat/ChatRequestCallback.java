/*
 * Handles the profile response for the chat partner. The returned user is tagged with the current
 * user's id and the target id, inserted locally when no row exists and updated otherwise. Its
 * avatar is then written into stored messages and the live chat adapter. Nothing is stored when
 * the target is the current user, and the remaining callbacks only defer to the base handler.
 */
package com.pellezo.school.activity.chat;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.MessageDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UserFollowResponse;

/**
 * 保存对方用户信息并更新聊天头像
 */
final class ChatRequestCallback extends BaseJsonHandler<UserFollowResponse> {

	final ChatActivity activity;
	private final String targetId;
	
	ChatRequestCallback(ChatActivity chatActivity, String targetId) {
		this.activity = chatActivity;
		this.targetId = targetId;
	}
	
	@Override
	public void onSuccess2(UserFollowResponse userFollowResponse) {
		BaseUser user = userFollowResponse.getUser();
		user.setUserId(activity.userId);
		user.setTargetId(targetId);
		if(!activity.userId.equals(targetId)){
			BaseUser chkUser = UserDao.queryUser(activity,targetId);
			if(chkUser == null) {
				UserDao.saveUser(activity, user);
			} else {
				UserDao.updateUser(activity, user, true);
			}
			// Stored messages are updated for the static ChatActivity.targetId; the adapter is
			// updated and redrawn only when it already exists.
			MessageDao.updateSenderAvatar(activity, activity.userId, ChatActivity.targetId, user.getAvatar());
			if(activity.adapter !=null){
				activity.adapter.setOtherAvatar(user.getAvatar());
				activity.adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void onStatusFail2(UserFollowResponse response) {
		super.onStatusFail2(response);
	}

	@Override
	public void onStart2() {
		super.onStart2();
		
	}

	@Override
	public void onFailure2(Throwable error, String content) {
		super.onFailure2(error, content);
		
	}

	@Override
	public void onFinish2() {
		super.onFinish2();
		
	}
}
