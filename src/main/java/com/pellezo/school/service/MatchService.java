package com.pellezo.school.service;

import android.content.Context;

import com.http.client.RequestParams;
import com.pellezo.net.ApiClient;
import com.pellezo.school.activity.friends.ContactReader;
import com.pellezo.school.model.entity.CachedContact;
import com.pellezo.school.model.response.UserDetailResponse;
import com.pellezo.school.util.GsonFactory;
import com.pellezo.school.util.PrefsUtil;

import de.greenrobot.event.EventBus;

import java.io.InterruptedIOException;
import java.util.HashMap;

/**
 * 通讯录匹配：服务器按上传的通讯录找出已注册的人。结果放在lastResponse，
 * 完成发"match.finished"，失败发"request.failed"，超时发"request.too.much.time"
 */
public final class MatchService {

	public static UserDetailResponse lastResponse;

	// 正在进行的匹配；取消后置空，它的结果就被丢弃
	private static Thread matchThread;

	/**
	 * @param upload 为true时先读取并上传手机通讯录，否则用已上传的通讯录匹配
	 */
	public static synchronized void startMatch(Context context, final boolean upload) {
		final Context appContext = context.getApplicationContext();
		matchThread = new Thread() {
			@Override
			public void run() {
				match(appContext, upload, this);
			}
		};
		matchThread.start();
	}

	public static synchronized void cancelMatch(Context context) {
		matchThread = null;
	}

	private static void match(Context context, boolean upload, Thread self) {
		String userId = PrefsUtil.getString("userId", "");
		UserDetailResponse response = null;
		String event = "request.failed";
		try {
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			if (upload) {
				String[] ids = ContactReader.queryRawContactVersions(context).keySet().toArray(new String[0]);
				HashMap<String, CachedContact> contacts = ContactReader.queryContactDetails(context, ids);
				params.put("contacts", GsonFactory.createGson().toJson(contacts.values()));
			}
			response = ApiClient.post("http://api.example/contacts/match", params, new UserDetailResponse());
			if (response.getStatus() == 0) {
				event = "match.finished";
				if (upload) {
					PrefsUtil.putUserBoolean(userId, "contact_uploaded", true);
					PrefsUtil.commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof InterruptedIOException)
				event = "request.too.much.time";
		}
		synchronized (MatchService.class) {
			if (matchThread != self)
				return;
			matchThread = null;
			if (event.equals("match.finished"))
				lastResponse = response;
		}
		EventBus.getDefault().post(event);
	}
}
