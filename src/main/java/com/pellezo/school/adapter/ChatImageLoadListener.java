/*
 * Tracks one chat message's status while its image loads, writing failures and first reads to
 * MessageDao and calling refreshChat on the owning adapter after each status change. The message
 * object is shared with the adapter, so its in-memory status changes at once, while the database
 * write keeps the status across reloads.
 */
package com.pellezo.school.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.pellezo.school.db.MessageDao;
import com.pellezo.school.model.entity.ChatMessage;
import com.pellezo.school.model.entity.ChatMessage.MESSAGE_STATUS;
import com.pellezo.school.util.Logger;

final class ChatImageLoadListener implements ImageLoadingListener {
	
	final ChatMsgViewAdapter adapter;
	private ChatMessage message;
	
	public ChatImageLoadListener(ChatMsgViewAdapter adapter, ChatMessage msg) {
		this.adapter = adapter;
		message = msg;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		Logger.debugWithTag("ImageLoadListener", "onLoadingStarted:" + imageUri);
		// READ and SEND_FAIL are kept. Any other status becomes DOWNLOAD in memory only, with no
		// database write.
		if(message.getStatus() != MESSAGE_STATUS.READ && message.getStatus() != MESSAGE_STATUS.SEND_FAIL){
			message.setStatus(MESSAGE_STATUS.DOWNLOAD);
			adapter.refreshChat();
		}		
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		Logger.debugWithTag("ImageLoadListener", "onLoadingFailed:" + imageUri);    				
		// Failure is recorded unconditionally, even over READ or SEND_FAIL, and the id is passed
		// to the DAO as a string.
		message.setStatus(MESSAGE_STATUS.DOWNLOAD_FAIL);
		//修改数据库中的状态
		MessageDao.updateStatus((Context) adapter.activityRef.get(), 
				adapter.userId, message.getId() + "",  MESSAGE_STATUS.DOWNLOAD_FAIL);
		adapter.refreshChat();
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap alreadyImage) {
		Logger.debugWithTag("ImageLoadListener", "onLoadingComplete:" + imageUri);
		// A null bitmap is treated as a failure and takes the same path as onLoadingFailed.
		if(alreadyImage != null){
			
			if(message.getStatus() != MESSAGE_STATUS.READ 
					&& message.getStatus() != MESSAGE_STATUS.SEND_FAIL){ //还没读过，才改状态
				message.setStatus(MESSAGE_STATUS.READ);
				//修改数据库中的状态
				MessageDao.updateStatus((Context) adapter.activityRef.get(), 
						adapter.userId, message.getId() + "",  MESSAGE_STATUS.READ);
				adapter.refreshChat();
			}
		} else {
			message.setStatus(MESSAGE_STATUS.DOWNLOAD_FAIL);
			//修改数据库中的状态
			MessageDao.updateStatus((Context) adapter.activityRef.get(), 
					adapter.userId, message.getId() + "",  MESSAGE_STATUS.DOWNLOAD_FAIL);
			adapter.refreshChat();
		}
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		// Cancellation only logs, so the message keeps whatever status onLoadingStarted set, such
		// as DOWNLOAD.
		Logger.debugWithTag("ImageLoadListener", "onLoadingCancelled:" + imageUri);
	}   
}
