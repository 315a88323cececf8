/*
 * Posted with a delay; reports the foreground state only if the app is still in foreground and
 * that state has not been reported yet.
 */
package com.pellezo.school;

// 延迟确认应用已切到前台后再通知
final class ForegroundTask implements Runnable {
    final BaseApplication app;

    ForegroundTask(BaseApplication application) {
        app = application;
    }

    @Override
    public final void run() {
        if (app.foreground && (app.reportedForeground != app.foreground)) {
            app.reportedForeground = app.foreground;
            app.onForegroundChanged(true);
        }
    }
}
