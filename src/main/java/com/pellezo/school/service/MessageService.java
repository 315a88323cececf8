/*
 * Started service that starts the shared MessageManager on every start command and stops it on
 * destroy, and drives one SyncThread through the "mobile.sync.start" and "mobile.sync.stop"
 * actions, only while FeatureFlags.logEnabled is false.
 */
package com.pellezo.school.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.pellezo.school.FeatureFlags;
import com.pellezo.school.message.MessageManager;
import com.pellezo.school.util.PrefsUtil;

/**
 * 消息接收服务
 */
public class MessageService extends Service {

	/**
	 * Starts true; SyncThread.start() clears it on the first start, and the thread ends once it
	 * sees it set again.
	 */
	boolean syncStopped = true;//信息同步状态跟踪

	private Thread syncThread = new SyncThread(this);//初始化同步线程

	String userId;

	Context baseContext = getBaseContext();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent , int flags , int startId) {

		if (intent != null) {

			userId = PrefsUtil.getString("userId" , "");

			String action = intent.getAction();//获得消息动作

			if (!FeatureFlags.logEnabled) {
				if ("mobile.sync.start".equals(action)) {

					syncThread.start();
				}

				if ("mobile.sync.stop".equals(action)) {

					syncStopped = true;
				}
			}
		}

		final MessageManager message = MessageManager.getInstance();//启动消息服务

		message.start();

		// START_STICKY lets the system restart the service with a null intent, which skips the
		// action handling but still starts MessageManager.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		syncStopped = true;

		MessageManager.getInstance().stop();
	}

}
