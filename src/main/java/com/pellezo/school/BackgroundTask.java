/*
 * Posted with a delay; reports the background state only if the app is still in background and
 * that state has not been reported yet.
 */
package com.pellezo.school;

// 延迟确认应用已切到后台后再通知
final class BackgroundTask implements Runnable {
    final BaseApplication app;

    BackgroundTask(BaseApplication application) {
        app = application;
    }

    @Override
    public final void run() {
        if (!app.foreground && (app.reportedForeground != app.foreground)) {
            app.reportedForeground = app.foreground;
            app.onForegroundChanged(false);
        }
    }
}
