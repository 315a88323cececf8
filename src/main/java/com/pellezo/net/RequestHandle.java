/*
 * Wraps a RequestCall so callers can cancel or query it; every method treats a null request as
 * nothing to cancel and as already finished.
 */
package com.pellezo.net;

import com.http.client.RequestCall;

/**
 * 连接
 * 
 * 
 */
public final class RequestHandle {

    RequestCall request;

    public RequestHandle(RequestCall request) {
        this.request = request;
    }

    /**
     * 调用请求的 cancel(true)，无请求时返回 false
     */
    public final boolean isActive(boolean mayInterruptIfRunning) {
        return request == null ? false : request.cancel(true);
    }

    /**
     * 是否终止，无请求时视为已终止
     */
    public final boolean isCancelled() {
        return request == null ? true : request.isFinished();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Returns false when there is no request; otherwise the caller's flag is passed straight
        // to RequestCall.cancel.
        return request == null ? false : request.cancel(mayInterruptIfRunning);
    }

    public final boolean isFinished() {
        return request == null ? true : request.isFinished();
    }

}
