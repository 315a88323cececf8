/*
 * Sets up the app at process start and reacts to reported foreground changes. onCreate wipes
 * stored preferences when a login flag is set, starts a 30 s message poll, fills AppInfo and
 * configures ApiClient, sets up ImageLoader and a data Cache, starts the statistics service and
 * registers NotificationCenter on EventBus. On each reported return to the foreground it counts
 * the visit and, when an update check is pending, runs at most one version check per calendar day,
 * guarded by updateChecking until VersionCheckCallback finishes.
 */
package com.pellezo.school;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.pellezo.net.ApiClient;
import com.pellezo.net.AppVersionApi;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.settings.NotificationCenter;
import com.pellezo.school.cache.Cache;
import com.pellezo.school.cache.DiskCacheBuilder;
import com.pellezo.school.service.JwMobileService;
import com.pellezo.school.util.DebugReceiver;
import com.pellezo.school.util.Logger;
import com.pellezo.school.util.PrefsUtil;
import com.pellezo.school.view.JwAlertDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class JwApplication extends BaseApplication {
	private static JwApplication instance; // 这里要不要volatile?
	public static AppInfo appInfo;
	private Cache cache;
	private Timer timer;
	/**
	 * Last state passed to onForegroundChanged; foreground in BaseApplication changes at once,
	 * this only after the delayed report.
	 */
	boolean foreground2;
	
	/**
     * 回到前台时是否检查版本更新
     */
    boolean updatePending = false;
    /**
     * 是否正在更新检查的请求中，以防止退出前台重复提交请求
     */
    boolean updateChecking = false;
    // 升级dialog
    private final int typeOne = 1;
    private final int typeTwo = 2;
    private JwAlertDialog alertDialog = null;

	@Override
	@SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();
		/**
		 * 检查登陆
		 */
		try {
			// A stored login value of "1" wipes and commits all preferences; any exception is
			// printed and startup goes on.
			if (PrefsUtil.getString("login", "0").equals("1")) {
				PrefsUtil.clear();
				PrefsUtil.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		timer = new Timer();
		long pollInterval = 30 * 1000;
		// MessagePollTask runs on the Timer's own thread, first after 30 * 1000 = 30000 ms and
		// then every 30000 ms, until onTerminate cancels it.
		timer.schedule(new MessagePollTask(this), pollInterval, pollInterval);

		// 实例化prefsUtil
		PrefsUtil.init(this);

		// init app data
		appInfo = new AppInfo(getApplicationContext()); // be careful memory
														// leak
		appInfo.init();
		appInfo.setFromId(getApplicationContext().getString(R.string.from_id)); // from
																		// id
		appInfo.setClientType("4");

		// Assigned only here, so getInstance returns null until onCreate reaches this point.
		instance = this;
		ApiClient.setToken(PrefsUtil.getString("token", ""));
		ApiClient.setDebug(DebugReceiver.isDebugNet, "JwHttpClient");
		ApiClient.setUserAgent(String.format("PelleZoBizCard/%s",
				appInfo.getVersion()));

		// Connect and socket read timeouts of 20000 ms, i.e. 20 s each, on the shared HTTP client.
		HttpConnectionParams.setConnectionTimeout(
				ApiClient.getHttpClient().getParams(), 20000);
		HttpConnectionParams.setSoTimeout(
				ApiClient.getHttpClient().getParams(), 20000);

		// The parameter list is built once at startup from appInfo and handed to ApiClient; later
		// changes to appInfo do not rebuild it.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String model = appInfo.getModel();
		String appid = appInfo.getAppId();
		String mac = appInfo.getMac();
		String os = appInfo.getOs();
		String uniqid = appInfo.getUniqId();
		String screen = appInfo.getScreen();
		String from = appInfo.getFrom();
		String version = appInfo.getVersion();
		String versioncode = appInfo.getVersionCode();
		params.add(new BasicNameValuePair("model", model));
		params.add(new BasicNameValuePair("appid", appid));
		params.add(new BasicNameValuePair("uniqid", uniqid));
		params.add(new BasicNameValuePair("os", os));
		params.add(new BasicNameValuePair("screen", screen));
		params.add(new BasicNameValuePair("from", from));
		params.add(new BasicNameValuePair("version", version));
		params.add(new BasicNameValuePair("versioncode", versioncode));
		params.add(new BasicNameValuePair("mac", mac));
		ApiClient.setParams(params);

		Context context = getApplicationContext();
		try {
			// Three loader threads; a 10 * 1024 * 1024 = 10485760-byte LRU memory cache keeping
			// one size per image; bitmaps for memory at most 1024 by 2048, which at RGB_565 is
			// 1024 * 2048 * 2 = 4194304 bytes, so the memory cache holds two such bitmaps at most;
			// a 100 MB LRU disk cache with MD5 file names; and LIFO order so the latest request
			// loads first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(3)
					.denyCacheImageMultipleSizesInMemory()
					.defaultDisplayImageOptions(ImageOptions.avatarWithHandlerOptions)
					.memoryCache(new LruMemoryCache(10 * 1024 * 1024))
					.memoryCacheExtraOptions(1024, 2048)
					.diskCache(
							new LruDiskCache(StorageUtils.getCacheDirectory(JwApplication.this, true),
									new Md5FileNameGenerator(), 100 * 1024 * 1024L))
					.diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();

			ImageLoader.getInstance().init(config);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Disk Cache
		File cacheDir;
		long cacheSize;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// e.g. <external storage>/Android/data/com.pellezo.school/files/datacahe with 10 *
			// 1024 * 1024 = 10485760; without mounted storage, the files dir and half that size.
			cacheDir = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ StoragePaths.appFilesDir + "datacahe");
			cacheSize = 10 * 1024 * 1024;
		} else {
			cacheDir = new File(getFilesDir().getAbsolutePath() + File.separator
					+ "datacahe");
			cacheSize = 5 * 1024 * 1024;
		}
		// A separate data Cache: its disk part goes in cacheDir with the size chosen above, next
		// to a memory cache sized 10.
		cache = new DiskCacheBuilder().setMemoryCacheSize(10).setDiskCache(cacheDir, 1, cacheSize)
				.enableDiskCache().build();
		/**
		 * 客户端后台统计
		 */
		Intent intentTacker = new Intent(getApplicationContext(),
				JwMobileService.class);
		intentTacker.setAction("back_client_statistics");
		// Runs on every process start, each time sending the statistics action to JwMobileService.
		startService(intentTacker);
		NotificationCenter encentBus = NotificationCenter.getInstance(instance);
		// Unregistering first means the register call never meets an object already registered,
		// which EventBus rejects with an exception.
		EventBus.getDefault().unregister(encentBus);
		EventBus.getDefault().register(encentBus);
	}

	/**
	 * Null until onCreate has built it.
	 */
	public final Cache getCache() {
        return cache;
    }

    /**
     * 设置回到前台时是否检查版本更新
     * 
     * @param pending
     */
    public final void setUpdatePending(boolean pending) {
        updatePending = pending;
    }

    @Override
    public final void onForegroundChanged(boolean isForeground) {
        foreground2 = isForeground;
        Logger.debugWithTag("app", String.valueOf(isForeground));
        if (isForeground) {
            // 记录应用返回
            int count = PrefsUtil.getInt("backToAppCount", 0);
            if (count == 0) {
                PrefsUtil.putInt("backToAppCount", 1);
            } else {
                int num = count + 1;
                PrefsUtil.putInt("backToAppCount", num);
            }
            PrefsUtil.commit();
            // updateChecking blocks a second request while one runs; it is cleared on each early
            // return below and by VersionCheckCallback.onFinish2.
            if (updatePending && !updateChecking) {
                updateChecking = true;
                String userId = PrefsUtil.getString("userId", "");
                if (TextUtils.isEmpty(userId)) {
                    updateChecking = false;
                    return;
                }
                // With nothing saved the stamp is 0, the epoch, so any current date differs and a
                // request goes out.
                long todayVersion = PrefsUtil.getLong(userId
                        + "user_today_version", 0L);
                Date lastCheckDate = new Date(todayVersion);
                Date now = new Date(System.currentTimeMillis());
                // Year, month and day of month are compared in local time.
                if (lastCheckDate.getYear() != now.getYear() || lastCheckDate.getMonth() != now.getMonth()
                        || lastCheckDate.getDate() != now.getDate()) { // 若与上次检查的日期不同则从服务器检查是否需要更新
                    AppVersionApi.checkVersion(
                            AccountStore.getUserId(),
                            new VersionCheckCallback(
                                    JwApplication.this, userId));
                } else {
                    updateChecking = false;
                }
            }
        }
    }

	public static AppInfo getAppInfo() {
		return appInfo;
	}

	public static JwApplication getInstance() {
		return instance;
	}

	@Override
	public void onTerminate() {
		try {
			// Stops MessagePollTask; an exception from cancel is only printed so super.onTerminate
			// still runs.
			timer.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onTerminate();
	}
}
