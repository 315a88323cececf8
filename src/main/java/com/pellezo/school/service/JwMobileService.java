/*
 * Runs background work on the IntentService worker thread and picks the job by intent action. It
 * can report the stored count of returns to the foreground, hand the user's records from UserDao
 * to ListSyncThread for upload, or pull the user's own profile and store it locally. Nothing runs
 * without an intent and a stored userId. Profile sync tells listeners the outcome by posting a
 * string event on the default EventBus.
 */
package com.pellezo.school.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.http.client.RequestParams;
import com.pellezo.net.ApiClient;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.db.TagDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.model.response.AccountBindResponse;
import com.pellezo.school.model.response.UserInfoResponse;
import com.pellezo.school.model.response.MyProfileResponse;
import com.pellezo.school.util.PrefsUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * 后台服务：客户端统计、上传本人未同步的资料、从服务器同步本人资料
 */
public class JwMobileService extends IntentService {

	public JwMobileService() {
		super("JwMobileService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String userId = PrefsUtil.getString("userId", "");
		if (intent == null || TextUtils.isEmpty(userId))
			return;
		String action = intent.getAction();
		if ("back_client_statistics".equals(action)) {
			reportBackToApp(userId);
		} else if ("mobile.sync.account.info".equals(action)) {
			// 上传在单独的线程，不挡住之后的资料同步
			new ListSyncThread(this, UserDao.queryUsersBySync(this, userId)).start();
		} else if ("ACTION_SYNC_MY_PROFILE".equals(action)) {
			syncMyProfile(userId);
		}
	}

	// 启动时上报回到前台的次数（JwApplication记在backToAppCount），成功后减去已上报的
	private void reportBackToApp(String userId) {
		int count = PrefsUtil.getInt("backToAppCount", 0);
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("auto", Boolean.TRUE);
		params.put("count", count);
		try {
			AccountBindResponse response = ApiClient.request("http://stats.campus.example/statistics/backtofront", params, new AccountBindResponse());
			if (response.getStatus() == 0) {
				// Subtracts the sent count from a fresh read rather than zeroing it, so returns
				// counted during the request are kept: stored 5, sent 5, 2 more counted meanwhile,
				// 7 - 5 leaves 2.
				PrefsUtil.putInt("backToAppCount", PrefsUtil.getInt("backToAppCount", 0) - count);
				PrefsUtil.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 上传本人未同步的头像和资料（ListSyncThread里运行），成功后清除同步标记
	void syncList(List users) {
		Context context = getApplicationContext();
		String userId = PrefsUtil.getString("userId", "");
		for (Object item : users) {
			BaseUser user = (BaseUser) item;
			// Failures are caught per user, so one failed request doesn't stop the rest of the
			// list.
			try {
				if (user.isPhotoChanged()) {
					File file = new File(user.getAvatar());
					RequestParams params = new RequestParams();
					params.put("userId", userId);
					params.put("file", file);
					UserInfoResponse result = ApiClient.post("http://api.campus.example/fileupload/updateHeadPic", params, new UserInfoResponse());
					if (UserInfoResponse.isSuccess(result)) {
						// The local file is deleted only after a successful upload, and the stored
						// avatar is then replaced with the value from getMiddle.
						file.delete();
						user.syncPhotoChange();
						UserDao.updateAvatar(context, userId, result.getMiddle());
					}
				}
				if (user.isNewCreated() || user.isUpdated()) {
					RequestParams params = new RequestParams();
					params.put("userId", userId);
					user.getRequestParames(params);
					// created chooses the add or update endpoint and, after success, which sync
					// flag is cleared.
					boolean created = user.isNewCreated();
					String url = created ? "http://api.campus.example/profile/addUserProfile" : "http://api.campus.example/profile/updateUserProfile";
					if (UserInfoResponse.isSuccess(ApiClient.post(url, params, new UserInfoResponse()))) {
						if (created)
							user.syncNew();
						else
							user.syncUpdate();
					}
				}
				// Written even when requests failed, so the stored flags are cleared only for the
				// parts that succeeded.
				UserDao.updateSync(context, userId, user.getSync());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 从服务器取本人资料存到本地；网络错误时不发事件，下次进入主界面再同步
	private void syncMyProfile(String userId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		MyProfileResponse response;
		try {
			response = ApiClient.get("http://api.campus.example/profile/myProfile", params, new MyProfileResponse());
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// A non-zero status is checked before the user; getUser is null when the reply's data was
		// missing or not an object.
		if (response.getStatus() != 0) {
			EventBus.getDefault().post("syncmyprofile.error");
		} else if (response.getUser() == null) {
			// 成功却没有资料：帐号状态不对
			EventBus.getDefault().post("syncmyprofile.stateerror");
		} else {
			User user = response.getUser();
			// The target id is set from the stored userId because saveUserProfile keys every
			// delete on getTargetId.
			user.setTargetId(userId);
			user.setUserType("1");
			UserDao.saveOrUpdateUser(this, user);
			saveUserProfile(user, this);
			EventBus.getDefault().post("syncmyprofile.finished");
		}
	}

	/**
	 * 把本人的教育、工作经历和标签存入本地库（替换旧的），并记下资料已加载
	 */
	public static void saveUserProfile(User user, Context context) {
		String userId = user.getTargetId();
		// Each kind is deleted before inserting, so local records are replaced, not merged;
		// educations are inserted only when the list is non-null.
		EducationDao.deleteEducationsByUser(context, userId);
		if (user.getEducationList() != null)
			EducationDao.bulkInsertEducations(context, user.getEducationList());
		ProfessionDao.deleteProfessionsByUser(context, userId);
		ProfessionDao.insertProfessions(context, user.getProfessionList());
		TagDao.deleteTagsByUser(context, userId);
		TagDao.insertTags(context, user.listTags);
		PrefsUtil.putUserBoolean(userId, "has_loaded_my_profile", true);
		PrefsUtil.commit();
	}
}
