package com.http.client;

import java.util.concurrent.Callable;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Executes one request on a pool thread; the result is the HttpResponse, or the Exception that
 * stopped it.
 */
final class SyncRequestTask implements Callable<Object> {

    private final DefaultHttpClient client;
    private final HttpUriRequest request;
    private final HttpContext context;

    SyncRequestTask(DefaultHttpClient client, HttpUriRequest request, HttpContext context,
            String tag) {
        this.client = client;
        this.request = request;
        this.context = context;
    }

    @Override
    public Object call() {
        try {
            return client.execute(request, context);
        } catch (Exception e) {
            return e;
        }
    }
}
