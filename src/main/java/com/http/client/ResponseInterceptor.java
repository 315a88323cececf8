/*
 * Apache response interceptor that replaces a gzip-encoded entity with a decompressing wrapper, so
 * later code reads plain bytes. The client argument is not kept.
 */
package com.http.client;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

/**
 * Unzips a gzip response body as it is read.
 */
final class ResponseInterceptor implements HttpResponseInterceptor {

    ResponseInterceptor(AsyncClient client) {
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        Header encoding = entity == null ? null : entity.getContentEncoding();
        if (encoding != null) {
            // Content-Encoding can list several tokens. The first that matches "gzip", in any
            // letter case, wraps the entity once and stops the loop, so the entity is never
            // wrapped twice. A response with no entity or no such header is left as is.
            for (HeaderElement element : encoding.getElements()) {
                if (element.getName().equalsIgnoreCase("gzip")) {
                    response.setEntity(new GzipDecompressingEntity(entity));
                    break;
                }
            }
        }
    }
}
