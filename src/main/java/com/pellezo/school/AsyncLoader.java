/*
 * Keeps the latest loaded result in data so a restarted loader can hand it back at once. Results
 * are always cached but forwarded only while started; stopping cancels the running load and reset
 * drops the cache.
 */
package com.pellezo.school;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * 游离的Loader，可不跟Activity或FragmentManager绑定。
 *
 * @param <T> 加载的数据类型
 */
public abstract class AsyncLoader<T> extends AsyncTaskLoader<T> {
    T data;

    public AsyncLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(T data) {
        isReset();
        this.data = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (data != null) {
            deliverResult(data);
        }
        // Loads when nothing is cached yet or a content change was flagged while stopped;
        // otherwise the redelivered value stands.
        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(T data) {
        super.onCanceled(this.data);
        if (this.data != null) {
            // 数据无需释放
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();

        if (data != null) {
            data = null;
        }
    }
}
