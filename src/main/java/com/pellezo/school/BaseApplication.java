/*
 * Debounces foreground changes for subclasses. Each enter call updates foreground at once and, if
 * it differs from the last reported state, posts a task that checks again after 500 ms before
 * calling onForegroundChanged, so a switch undone within the delay is not reported.
 */
package com.pellezo.school;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

public abstract class BaseApplication extends Application {
    public static Activity currentActivity = null;
    // 当前是否在前台
    boolean foreground = false;
    // 最近一次通知出去的前后台状态
    boolean reportedForeground = false;
    private Handler handler = new Handler();

    public abstract void onForegroundChanged(boolean isPh);

    public final void onEnterForeground() {
        foreground = true;
        if (foreground ^ reportedForeground) {
            handler.postDelayed(new ForegroundTask(this), 500);
        }
    }

    public final void onEnterBackground() {
        foreground = false;
        if (foreground ^ reportedForeground) {
            handler.postDelayed(new BackgroundTask(this), 500);
        }
    }
}
