/*
 * A cancellable callback: ApiClient stores the request handle and clears cancelled on each send,
 * and cancel() sets the flag and cancels through the handle with true.
 */
package com.pellezo.net;

import com.http.client.ResponseCallback;

/**
 * 请求回调，记住ApiClient为它发出的请求以便取消
 */
public abstract class RequestCallback extends ResponseCallback {

    RequestHandle handle;

    boolean cancelled;

    /**
     * 取消请求，之后的回调不再执行
     */
    public void cancel() {
        cancelled = true;
        if (handle != null) {
            handle.cancel(true);
        }
    }
}
