/*
 * Apache request interceptor that asks for gzip on each outgoing request unless Accept-Encoding is
 * already set, then appends every header in the owning client's headers map.
 */
package com.http.client;

import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip and adds the client's headers to every request.
 */
final class RequestInterceptor implements HttpRequestInterceptor {

    private final AsyncClient client;

    RequestInterceptor(AsyncClient client) {
        this.client = client;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
        if (!request.containsHeader("Accept-Encoding")) {
            request.addHeader("Accept-Encoding", "gzip");
        }
        // The map is read on each request, so header changes on the client apply to later
        // requests. addHeader appends, so a name already on the request gets a second value.
        for (Map.Entry<String, String> header : client.headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
    }
}
