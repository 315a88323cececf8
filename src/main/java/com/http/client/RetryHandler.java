package com.http.client;

import java.io.IOException;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

/**
 * loopj's retry policy: up to maxRetries, sleeping between tries; POSTs and hard errors are not
 * retried.
 */
final class RetryHandler implements HttpRequestRetryHandler {

    private final HttpRequestRetryHandler handler;

    RetryHandler(int maxRetries, int retrySleepTimeMS) {
        handler = (HttpRequestRetryHandler) RequestTask.loopj("RetryHandler",
                new Class<?>[] {int.class, int.class}, maxRetries, retrySleepTimeMS);
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        return handler.retryRequest(exception, executionCount, context);
    }
}
