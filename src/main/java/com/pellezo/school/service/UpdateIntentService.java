/*
 * Downloads a new APK from the URL in the "down_load_url" extra into a campusdata folder on
 * external storage, showing progress in one status-bar notification with id 0. onHandleIntent
 * checks that external storage is mounted, builds the notification and hands off to downloadApk,
 * which clears the folder, checks free space, streams the file, then renames it and starts the
 * package installer. UpdateManager's in-progress flag is set while bytes stream and cleared on
 * completion or failure. The notification fields are shared between the two methods, so
 * onHandleIntent must set them before downloadApk runs.
 */
package com.pellezo.school.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.pellezo.school.R;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 升级服务,用来执行升级任务的IntentService的子类 设置状态栏显示内容
 */
public class UpdateIntentService extends IntentService {

	private String appName;
	private NotificationManager notificationManager = null;
	/**
	 * Reused for the progress, finish and failure updates, all posted under id 0 so each replaces
	 * the one before.
	 */
	private Notification notification = null;
	private Intent intent = null;
	private PendingIntent pendingIntent = null;

	public UpdateIntentService() {
		super("UpdateIntentService");
	}

	/**
	 * Runs on the IntentService worker thread, so the blocking download inside does not hold up
	 * the main thread.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

		appName = getResources().getString(R.string.app_name);
		String newApkDownLoadUrl = intent.getExtras().getString(
				"down_load_url");

		// 如果sd卡可用
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 如果下载路径不为空
			if (null != newApkDownLoadUrl) {
				notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				notification = new Notification();

				notification.icon = R.drawable.jw_notify;
				notification.tickerText = getResources().getString(
						R.string.pref_main_message_start_download);
				notification.flags = Notification.FLAG_ONGOING_EVENT;

				// This first PendingIntent wraps an empty Intent; it is replaced by the install
				// intent once the download finishes.
				pendingIntent = PendingIntent.getActivity(
						UpdateIntentService.this, 0, new Intent(), 0);

				notification.setLatestEventInfo(UpdateIntentService.this,
						appName, "0%", pendingIntent);
				notificationManager.notify(0, notification);

				downloadApk(newApkDownLoadUrl);

			}
		} else {
			showToast(getString(R.string.message_sd_not_use));
		}

	}

	private void showToast(String text) {

		ToastUtil.postToast(getApplicationContext(), text, Toast.LENGTH_SHORT);

	}

	/**
	 * 下载新apk
	 */
	private void downloadApk(String newApkDownLoadUrl) {

		try {

			URL url = new URL(newApkDownLoadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(30000);// 设置超时间为30秒
			conn.setReadTimeout(30000);
			conn.connect();


			// Every file already in the folder is deleted before downloading, so no earlier APK
			// remains beside the new one.
			File file = new File(Environment.getExternalStorageDirectory() + "/campusdata/");
			if (!file.exists()) {
				file.mkdir();
			} else {
				File[] childfile = file.listFiles();
				for (int i = 0; i < childfile.length; i++)
					childfile[i].delete();
			}


			// this will be useful so that you can show a typical 0-100%
			// progress bar
			long fileLength = conn.getContentLength();

			// 获得SD卡的可用空间，并作出判断，看是否不够存储apk文件的
			StatFs sf = new StatFs(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			long blockSize = sf.getBlockSize();
			long availableBlocks = sf.getAvailableBlocks();
			// Free space in bytes, for example 4096-byte blocks times 1000 free blocks gives
			// 4,096,000.
			long availableSize = blockSize * availableBlocks;

			// 如果需要下载的apk文件大小大于可用储存空间，则显示提示
			if (fileLength > availableSize) {

				showToast(getString(R.string.message_sd_store_not_enough));
				// The start notification is removed since no download follows.
				notificationManager.cancel(0);

			} else {
				// download the file
				InputStream input = conn.getInputStream();
				FileOutputStream fos = null;
				try {
				File apkFile = new File(Environment.getExternalStorageDirectory() + "/campusdata/_loading.apk");
				fos = new FileOutputStream(apkFile);
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				int percent = 0;

				// Set only once the stream is open; the outer catch clears it again on any
				// failure.
				UpdateManager.setUpdateInProgress(true);
				while ((count = input.read(data)) > 0) {
					total += count;

					// The first chunk always posts an update; after that one is posted only when
					// the real percentage exceeds the counter by more than 4. For a 1000-byte file
					// percent is 4 after the first read; at 90 bytes 9 - 4 = 5 > 4, so 9% is shown
					// and percent becomes 8. The counter rises by 4 per update, so a large jump
					// still yields one update per read.
					if (fileLength > 0 && (percent == 0
							|| ((total * 100 / fileLength) - 4) > percent)) {
						percent += 4;
						String unit = getResources().getString(
								R.string.pref_main_message_updating);
						notification.setLatestEventInfo(UpdateIntentService.this,
								appName + "--" + unit,
								((total * 100) / fileLength) + "%", pendingIntent);
						notificationManager.notify(0, notification);
					}

					fos.write(data, 0, count);
				}
				String unit = getResources().getString(
						R.string.pref_main_message_install);
				// replace acts only on the literal, turning _loading.apk into _finish.apk, so the
				// tap target matches the path used by the rename below.
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://"
						+ Environment.getExternalStorageDirectory() + "/campusdata/_loading.apk".replace("loading", "finish")),
						"application/vnd.android.package-archive");
				pendingIntent = PendingIntent.getActivity(
						UpdateIntentService.this, 0, intent, 0);
				notification.setLatestEventInfo(UpdateIntentService.this, appName,
						unit, pendingIntent);
				// Auto-cancel makes the notification disappear when the user taps it.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notificationManager.notify(0, notification);

				UpdateManager.setUpdateInProgress(false);

				File oldFile = new File(Environment.getExternalStorageDirectory() + "/campusdata/_loading.apk");
				if (oldFile.exists()) {
					String newPath = Environment.getExternalStorageDirectory() + "/campusdata/_loading.apk".replace("loading",
							"finish");
					File newFile = new File(newPath);

					// If the rename fails the installer is not launched and the preference is not
					// written, though the notification still points at the _finish.apk path.
					if (oldFile.renameTo(newFile)) {
						intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.parse("file://" + newFile.toString()),
								"application/vnd.android.package-archive");

						startActivity(intent);

						try {
							// Sets the "redpoint_my" preference to "1"; any failure here is
							// ignored.
							PrefsUtil.put("redpoint_my", "1");
							PrefsUtil.commit();
						} catch (Exception e) {

						}
					}
				}

				} finally {
				// Runs whether the copy succeeds or throws; a thrown exception still reaches the
				// outer catch.
				if (fos != null) {
					fos.close();
				}
				input.close();
				}
			}

		} catch (Exception e) {
			// Any failure from connecting to renaming ends here: the flag is cleared and the same
			// notification switches to the failure text and is dismissed when tapped.
			e.printStackTrace();
			UpdateManager.setUpdateInProgress(false);
			String unit = getResources().getString(
					R.string.pref_main_message_download_fail);
			notification.setLatestEventInfo(UpdateIntentService.this, appName, unit,
					pendingIntent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notificationManager.notify(0, notification);
		}
	}

}
