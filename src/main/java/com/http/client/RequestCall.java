package com.http.client;

import com.loopj.android.http.RequestHandle;

import java.util.concurrent.Future;

/**
 * The Future of one async request: loopj's RequestHandle (cancel, isFinished).
 */
public class RequestCall extends RequestHandle {

    public RequestCall(Future<?> request) {
        super(request);
    }
}
