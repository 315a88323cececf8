/*
 * Coordinates update checks for the currently bound activity through one lazily created instance,
 * and bindActivity must come first because checkUpdate returns early without it. checkUpdate
 * either replays a cached forced update from preferences or records the check time and calls
 * AppVersionApi, with a quiet callback on MainActivity and a dialog-showing one elsewhere. The
 * callbacks store results in preferences and call notifyUpdate, which saves the download URL and
 * passes the response to the UpdateListener. showUpdateDialog and startDownload then offer the
 * choice and start UpdateIntentService. The static checkInProgress and updateInProgress flags stop
 * a new check while one is running.
 */
package com.pellezo.school.util;

import android.app.Activity;
import android.content.Intent;

import com.pellezo.net.AppVersionApi;
import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.activity.account.AccountStore;
import com.pellezo.school.activity.settings.SettingsFactory;
import com.pellezo.school.activity.settings.VersionCheckSetting;
import com.pellezo.school.model.response.UpdateResponse;
import com.pellezo.school.service.UpdateIntentService;
import com.pellezo.school.view.AlertDialogBuilder;
import com.pellezo.school.view.JwAlertDialog;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

public final class UpdateManager
{
    
    // 当前绑定的Activity的类名
    static String currentActivity;
    
    // 是否正在检查更新
    static boolean checkInProgress = false;
    
    // 是否正在下载更新
    private static boolean updateInProgress = false;
    
    /** The single instance. */
    private static UpdateManager instance;
    
    /**
     * Set from outside while a download runs; isIdleShowingToast refuses new checks while it is
     * true.
     */
    public static void setUpdateInProgress(boolean inProgress)
    {
        updateInProgress = inProgress;
    }
    
    /** The download url is used for update version. */
    String downloadUrl;
    
    /** The is update check enable. */
    public boolean checkEnabled = false;
    
    /** The activity ref. */
    WeakReference<Activity> activityRef; // The activity.
    
    private VersionCheckSetting settings;
    
    /**
     * These mirror the server's needUpdate codes 0, 1 and 2; checkUpdate compares the cached code
     * with stateForce.
     */
    private final int stateIdle;
    
    private final int stateNotify;
    
    private final int stateForce;
    
    /**
     * Holds the last update dialog, so showUpdateDialog avoids stacking a second one and
     * isDialogShowing can report on it.
     */
    private JwAlertDialog dialog = null;
    
    public final boolean isDialogShowing()
    {
        return (dialog != null && dialog.isShowing());
    }
    
    /** update listener */
    UpdateListener listener;
    
    /**
     * Private constructor.
     */
    private UpdateManager()
    {
        stateIdle = 0;
        stateNotify = 1;
        stateForce = 2;
    }
    
    /**
     * Gets the single instance of UpdateManager.
     * 
     * @return single instance of UpdateManager
     */
    public static UpdateManager getInstance()
    {
        // Created on the first call and kept in a static field from then on.
        if (instance == null)
        {
            instance = new UpdateManager();
        }
        return instance;
    }
    
    /**
     * 绑定当前Activity
     * 
     * @param activity the current activity
     */
    public final void bindActivity(Activity activity)
    {
        // A weak reference lets the activity be collected even though this static instance lives
        // on.
        this.activityRef = new WeakReference<Activity>(activity);
        // Only the simple class name is kept; comparing it with MainActivity decides whether
        // toasts and dialogs are shown and which callback is used.
        currentActivity = activity.getClass().getSimpleName();
    }
    
    /**
     * 检擦更新 和 下载更新 执行时弹toast 说明任务进行中
     * 
     * @return 返回true 说明并没有在检查更新或正在更新
     */
    private boolean isIdleShowingToast()
    {
        if (activityRef == null)
            return false;
        
        Activity activity = activityRef.get();
        
        // Toasts are skipped when the activity is gone or MainActivity is bound, but the busy
        // result below is returned either way.
        if (activity != null && !currentActivity.equals("MainActivity"))
        {
            if (checkInProgress)
            {
                ToastUtil.postToast(activity, activity.getString(R.string.pref_main_message_version_check_now), 0);
            }
            else if (updateInProgress)
            {
                ToastUtil.postToast(activity, activity.getString(R.string.pref_main_message_updating), 0);
            }
        }
        
        if (checkInProgress || updateInProgress)
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * 判断是否需要检查更新
     * 
     * @return true 表示需要检查更新
     */
    public static boolean isCheckDue()
    {
        int duration = 0;
        
        // A missing inform value counts as 2, a one-day interval. Codes outside 0 to 3 leave
        // duration at 0, which makes any non-negative interval due.
        int inform = PrefsUtil.getInt("inform", 2);
        switch (inform)
        {
            case 0:
                return false;
            case 1: // 立即检查，并重置为0
                PrefsUtil.putInt("inform", 0);
                return true;
            case 2:
                duration = 1;
                break;
            case 3:
                duration = 3;
                break;
        }
        
        Date currentDate = new Date();
        // With no stored check time the epoch is used, so the first call is due for durations 1
        // and 3.
        Date beforeDate = new Date(PrefsUtil.getLong("nearest_check", (long) 0));
        Calendar currentCalendar = Calendar.getInstance();
        Calendar beforeCalendar = Calendar.getInstance();
        currentCalendar.setTime(currentDate);
        beforeCalendar.setTime(beforeDate);
        // Calendar days are compared, counting across year ends. For example, a last check on day 40 and today on day 43
        // gives interval 3, which is due for both 2 and 3.
        int currentDay = currentCalendar.get(Calendar.DAY_OF_YEAR);
        int beforeDay = beforeCalendar.get(Calendar.DAY_OF_YEAR);
        int interval = currentDay - beforeDay;
        while (beforeCalendar.get(Calendar.YEAR) < currentCalendar.get(Calendar.YEAR))
        {
            interval += beforeCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            beforeCalendar.add(Calendar.YEAR, 1);
        }
        // Calendar days are counted, not 24-hour spans: a check at 23:59 followed by one at 00:01
        // gives interval 1 and is due under inform 2.
        return (interval >= duration);
    }
    
    void notifyUpdate(UpdateResponse res)
    {
        // Does nothing once the bound activity is gone. downloadUrl comes from the response only
        // when a listener is present; otherwise startDownload uses the URL stored last.
        if (activityRef == null || activityRef.get() == null)
            return;
        
        if (null != listener)
        {
            downloadUrl = res.getUrl();
            
            listener.onUpdateFound(res);
        }
    }
    
    /**
     * This method to download newest version and update your application.
     */
    public final void startDownload()
    {
        if (activityRef == null || activityRef.get() == null)
            return;
        
        // The stored URL goes to UpdateIntentService under the down_load_url extra, and the
        // service is started from the bound activity.
        Intent intent = new Intent(activityRef.get(), UpdateIntentService.class);
        intent.putExtra("down_load_url", this.downloadUrl);
        activityRef.get().startService(intent); // Start the update intent.
    }
    
    /**
     * 检查更新
     */
    public final void checkUpdate(String setting, UpdateListener updateListener)
    {
        if (activityRef == null)
            return;
        
        Activity activity = activityRef.get();
        
        settings = (VersionCheckSetting) SettingsFactory.createSetting(setting, 3);
        
        // The response is rebuilt from preferences written by earlier callbacks; the force code
        // comes from the needupdate key and defaults to 0.
        int inform = PrefsUtil.getInt("inform", 1);
        int force = PrefsUtil.getInt("needupdate", 0);
        String leftButton = PrefsUtil.getString("leftButton", "");
        String rightButton = PrefsUtil.getString("rightButton", "");
        String updateDesc = PrefsUtil.getString("updateDesc", "");
        String updateTitle = PrefsUtil.getString("updateTitle", "");
        String url = PrefsUtil.getString("url", "");
        
        UpdateResponse response = new UpdateResponse();
        response.setInform(inform);
        response.setNeedUpdate(force);
        response.setLeftButton(leftButton);
        response.setRightButton(rightButton);
        response.setUpdateDesc(updateDesc);
        response.setUpdateTitle(updateTitle);
        response.setUrl(url);
        
        // The listener is replaced on every call, so callbacks report to the caller of the latest
        // check.
        this.listener = updateListener;
        
        // A cached forced update goes straight to the listener with no network request, provided
        // no check or download is running.
        if (force == stateForce)
        {
            // 展示强制更新UI
            if (!isIdleShowingToast())
                return;
            
            notifyUpdate(response);
        }
        else
        {
            if (!isIdleShowingToast())
                return;
            
            // The check time is stored before the request is sent, so isCheckDue's interval
            // restarts even when the network is down or the request fails.
            PrefsUtil.putLong("nearest_check", new Date().getTime());
            PrefsUtil.commit();
            
            PrefsUtil.getString("INIT", "1");
            
            if (activityRef == null)
                return;
            
            if (activityRef.get() != null)
            {
                if (!NetworkUtil.isNetworkAvailable(activityRef.get()))
                {
                    if (!currentActivity.equals("MainActivity"))
                    {
                        ToastUtil.showToast(activityRef.get(), R.string.tip_network_error, 0);
                    }
                }
                else
                {
                    // On MainActivity the check runs quietly; elsewhere the dialog-showing handler
                    // is used with a checking message.
                    if (currentActivity.equals("MainActivity"))
                    {
                        AppVersionApi.checkVersion(AccountStore.getUserId(), new UpdateCheckCallback(this));
                    }
                    else
                    {
                        BaseJsonHandler<UpdateResponse> handler = //
                            new UpdateCheckCallbackWithDialog(this, activityRef.get(), true);
                        
                        handler.setMessageRes(R.string.pref_main_message_version_check_now);
                        
                        AppVersionApi.checkVersion(AccountStore.getUserId(), handler);
                    }
                }
            }
            
            // Called right after the request is handed to AppVersionApi, or after the network
            // toast, not when the response arrives; it is also called when the activity is gone.
            listener.onDismissed();
        }
    }
    
    /** 展示升级提示对话框 */
    public final void showUpdateDialog(UpdateResponse response)
    {
        // Returns when no activity is bound. Otherwise a new dialog is built only when none exists
        // or the previous one is no longer showing, so calls made while it is open do nothing.
        if (activityRef == null)
        {
            return;
        }
        
        // show的时候再判断
        if (dialog == null || (dialog != null && !dialog.isShowing()))
        {
            // Code 2 gets one fixed button, a non-cancelable dialog and a back-key block, leaving
            // the update button as its one action.
            if (response.getNeedUpdate() == 2)
            {
                // 强制更新
                dialog = new AlertDialogBuilder(activityRef.get()).setTitle(response.getUpdateTitle())
                                    .setMessage(response.getUpdateDesc()).setCancelable(false).setIcon(R.drawable.jw_logo)
                                    .setButtons(new String[] {"立即更新"},
                                            new UpdateClickListener(this))
                                    .create();
                
                dialog.setOnKeyListener(new BackKeyListener(this));
            }
            else
            {
                // Other codes show the server's labels, right first, handled by
                // UpdateDialogClickListener.
                dialog = new AlertDialogBuilder(activityRef.get()).setTitle(response.getUpdateTitle())
                                    .setMessage(response.getUpdateDesc()).setCancelable(false).setIcon(R.drawable.jw_logo)
                                    .setButtons(new String[] {response.getRightButton(), response.getLeftButton()},
                                            new UpdateDialogClickListener(this))
                                    .create();
            }
            if (dialog != null)
            {
                dialog.show();
            }
        }
    }
}
