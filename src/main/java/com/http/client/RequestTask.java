/*
 * Wraps loopj's non-public AsyncHttpRequest, built by reflection, so one request can run as a
 * plain Runnable. The static loopj helper also builds the retry handler.
 */
package com.http.client;

import com.loopj.android.http.ResponseHandlerInterface;

import java.lang.reflect.Constructor;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Runs one async request through loopj's AsyncHttpRequest: start, retries, response or failure,
 * finish, all sent to the callback.
 */
final class RequestTask implements Runnable {

    private final Runnable task;

    RequestTask(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
            ResponseCallback callback) {
        // The argument types must match AsyncHttpRequest's constructor exactly and in this order.
        // A mismatch throws IllegalStateException here, at construction, not when the task runs.
        task = (Runnable) loopj("AsyncHttpRequest", new Class<?>[] {AbstractHttpClient.class,
                HttpContext.class, HttpUriRequest.class, ResponseHandlerInterface.class},
                client, context, request, callback);
    }

    @Override
    public void run() {
        task.run();
    }

    /**
     * Builds one of loopj's package-private classes.
     */
    static Object loopj(String name, Class<?>[] types, Object... args) {
        try {
            Constructor<?> c = Class.forName("com.loopj.android.http." + name)
                    .getDeclaredConstructor(types);
            // Needed because the loopj classes and constructors are not public. Any reflection
            // failure is wrapped in IllegalStateException, with the cause kept.
            c.setAccessible(true);
            return c.newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
