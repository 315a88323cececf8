/*
 * Wraps one Apache DefaultHttpClient behind get and post calls that run on a cached thread pool.
 * Asynchronous calls wrap the request in a RequestTask, submit it and return a RequestCall around
 * the Future; the sync variants submit a SyncRequestTask and block on its Future, rethrowing
 * failures unchecked. The constructor chain builds the scheme registry, the connection and
 * protocol parameters, a thread-safe connection manager, the interceptors and the retry handler,
 * all shared by every request of the instance. Logging settings are static and so apply to all
 * instances.
 */
package com.http.client;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public final class AsyncClient {
    private static final String VERSION = "1.4.4";

    private final DefaultHttpClient client;
    private final HttpContext context;
    /**
     * Keyed weakly by Context, so an entry goes away once its Context is garbage collected; the
     * Futures inside are also held only weakly.
     */
    private final Map<Context, List<WeakReference<Future<?>>>> requestHandles;

    private static String logTag = "JwHttpClient";
    private static boolean debugEnabled = false;

    /**
     * These defaults are read once, while the constructor builds the params.
     */
    private int maxConnections = 10;
    private int timeout = 10 * 1000;

    final Map<String, String> headers;

    private ThreadPoolExecutor executor;

    /**
     * When true, get and getSync replace spaces in the URL with %20.
     */
    private boolean encodeSpaces = true;

    public AsyncClient() {
        this(false, 80, 443);
    }
    
    private AsyncClient(final boolean fixNoHttpResponseException,
            int httpPort, int httpsPort) {
        this(createSchemeRegistry(fixNoHttpResponseException,
                httpPort, httpsPort));
    }

    private AsyncClient(SchemeRegistry schemeRegistry) {
        BasicHttpParams httpParams = new BasicHttpParams();

        // The 10 s timeout is used both for waiting on a pooled connection and, below, for socket
        // reads and connects.
        ConnManagerParams.setTimeout(httpParams, timeout);
        // At most 10 connections per route and 10 in total.
        ConnManagerParams.setMaxConnectionsPerRoute(
                httpParams, new ConnPerRouteBean(maxConnections));
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);

        HttpConnectionParams.setSoTimeout(httpParams, timeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setUserAgent(httpParams,
            String.format("android-async-http/%s" +
            " (http://loopj.com/android-async-http)", VERSION));

        ThreadSafeClientConnManager cm =
            new ThreadSafeClientConnManager(httpParams, schemeRegistry);

        // Cached pool: threads are created as needed, so the executor does not queue concurrent
        // requests; the connection manager's limit of 10 is what bounds their connections.
        executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();
        requestHandles = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
        headers = new HashMap<String, String>();

        context = new SyncBasicHttpContext(new BasicHttpContext());
        client = new DefaultHttpClient(cm, httpParams);
        client.addRequestInterceptor(new RequestInterceptor(this));
        client.addResponseInterceptor(new ResponseInterceptor(this));
        client.setHttpRequestRetryHandler(
                new RetryHandler(5, 1500));
    }

    private static SchemeRegistry createSchemeRegistry(
            final boolean fixNoHttpResponseException,
            int httpPort, int httpsPort) {
        SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Registers the standard ports 80 and 443 with the default plain and SSL socket factories.
        schemeRegistry.register(new Scheme("http",
                PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https",
                sslSocketFactory, 443));
        return schemeRegistry;
    }

    public final HttpClient getHttpClient() {
        return this.client;
    }

    /**
     * Static, so it changes logging for every instance.
     */
    public static void configureLogging(boolean enabled, String logTag) {
        AsyncClient.debugEnabled = enabled;
        AsyncClient.logTag = logTag;
    }

    /**
     * Overrides the user agent set in the constructor on the shared client params, so it applies
     * to all later requests.
     */
    public final void setUserAgent(String userAgent) {
        HttpProtocolParams.setUserAgent(
            this.client.getParams(), userAgent);
    }

    public final RequestCall get(final String url,
            final RequestParams params,
            final ResponseCallback responseHandler) {
        // The logged URL is built by appendParams, while the request URL comes from
        // getUrlWithQueryString.
        logDebug("get:" + appendParams(url, params));
        return sendAsync(client, this.context,
                new HttpGet(getUrlWithQueryString(
                this.encodeSpaces, url, params)), null, responseHandler, null);
    }

    public final RequestCall post(
            final String url,
            final RequestParams params,
            final ResponseCallback responseHandler) {
        logDebug("post:" + appendParams(url, params));
        // If building the entity fails, the callback's onFailure has already been called, and the
        // POST is still sent without a body.
        HttpEntity entity = buildEntity(params, responseHandler);
        return sendAsync(this.client, this.context,
                attachEntity(new HttpPost(url), entity),
                null, responseHandler, null);
    }

    private RequestCall sendAsync(final DefaultHttpClient client,
            final HttpContext context, final HttpUriRequest uriRequest,
            String contentType, final ResponseCallback responseHandler,
            final Context activity) {

        if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }

        final RequestTask request = new RequestTask(client, context,
                uriRequest, responseHandler);

        Future<?> requestHandle = this.executor.submit(request);

        if (activity != null) {
            //按Context记录请求。
            List<WeakReference<Future<?>>> requestList =
                requestHandles.get(activity);
            if (requestList == null) {
                requestList = new LinkedList<WeakReference<Future<?>>>();
                requestHandles.put(activity, requestList);
            }
            requestList.add(new WeakReference<Future<?>>(requestHandle));
        }

        // The RequestCall wraps the Future, the only handle the caller gets to the running task.
        return new RequestCall(requestHandle);
    }

    private static HttpEntity buildEntity(
            final RequestParams params,
            final ResponseCallback callback) {
        HttpEntity entity = null;
        if (params != null) {
            // Any Throwable from getEntity is passed to callback.onFailure with 0, null, null and
            // the throwable, or printed when there is no callback; the entity then stays null.
            try {
                entity = params.getEntity(callback);
            } catch (Throwable t) {
                if (callback != null) {
                    callback.onFailure(0, null, null, t);
                } else {
                    t.printStackTrace();
                }
            }
        }
        return entity;
    }

    private static HttpEntityEnclosingRequestBase attachEntity(
            final HttpEntityEnclosingRequestBase httpRequest,
            final HttpEntity entity) {
        if (entity != null) {
            httpRequest.setEntity(entity);
        }

        return httpRequest;
    }

    private static String getUrlWithQueryString(boolean shouldEncodeUrl,
            String url,
            RequestParams params) {

        if (shouldEncodeUrl) {
            url = url.replace(" ", "%20");
        }

        // Non-null params always add a separator, so an empty encoded string leaves a bare '?' or
        // '&' at the end.
        if (params != null) {
            // Construct the query string.
            String paramString = params.getEncodedParams();
            // Add the query string to the URL.
            if (!url.contains("?")) {
                url += "?" + paramString;
            } else {
                url += "&" + paramString;
            }
        }

        return url;
    }


    /**
     * Builds the URL as get does: spaces escaped, params after "?" or "&".
     */
    public final HttpResponse getSync(final String url,
            final RequestParams params) {
        String urlWithParams = getUrlWithQueryString(this.encodeSpaces, url, params);
        logDebug("getsync:" + urlWithParams);
        return sendSync(client, this.context,
                new HttpGet(urlWithParams), null, null);
    }

    public final HttpResponse postSync(
            final String url,
            final RequestParams params) {
        logDebug("postsync:" + appendParams(url, params));
        HttpEntity entity = buildEntitySync(params);
        return sendSync(this.client, this.context,
                attachEntity(new HttpPost(url), entity),
                null, null);
    }

    private HttpResponse sendSync(
            final DefaultHttpClient client,
            final HttpContext context,
            final HttpUriRequest uriRequest,
            String contentType,
            final Context activity) {
        // The request runs on the pool, but the caller blocks on get() until the whole request
        // finishes.
        Future<?> requestHandle = executor.submit(
            new SyncRequestTask(client, uriRequest, context, ""));

        try {
            // An ExecutionException or InterruptedException from get() lands in the catch below
            // and is rethrown as is.
            Object result = requestHandle.get();
            if (result != null) {
                HttpResponse retVal;
                if (result instanceof HttpResponse) {
                    retVal = (HttpResponse) result;
                } else if (result instanceof Exception) {
                    // A task that returns an Exception as its result has it thrown here and
                    // rethrown by the catch.
                    throw (Exception) result;
                } else {
                    // Any other result type fails this cast with ClassCastException, which the
                    // catch also rethrows.
                    retVal = (HttpResponse) result;
                }
                return retVal;
            } else {
                throw new Exception("unkown exception");
            }
        } catch (Throwable e) {
            // rethrowUnchecked always throws, so control never reaches the return below.
            rethrowUnchecked(e);
        }

        return null;
    }

    // 以非受检方式重新抛出任意异常。
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(
            Throwable thrown) throws T {
        // The cast to T is erased at runtime and callers infer T as an unchecked type, so checked
        // exceptions pass through without a throws clause.
        throw (T) thrown;
    }

    private static String appendParams(
            final String url, final RequestParams params) {
        String retVal = url;
        if (params != null) {
            String paramString = params.getEncodedParams();
            // Always joins with '?', even when the URL already has a query; the result is used
            // only for log text.
            retVal = url + "?" + paramString;
        }
        return retVal;
    }

    private static HttpEntity buildEntitySync(RequestParams params) {
        HttpEntity entity = null;
        if (params != null) {
            try {
                // Passes a new ResponseCallback; an IOException is printed and leaves the entity
                // null, so postSync sends the POST without a body.
                entity = params.getEntity(new ResponseCallback());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * 返回当前是否启用日志输出。
     */
    public static boolean isLoggingEnabled() {
        return debugEnabled;
    }

    /**
     * 输出DEBUG级日志。
     * 仅当isLoggingEnabled()=true且msg不为null时才写入日志，否则不执行任何事。
     */
    public static void logDebug(final String msg) {
        String tag = null != AsyncClient.logTag
                && AsyncClient.logTag.length() > 0
                ? AsyncClient.logTag : null;
        if (AsyncClient.isLoggingEnabled() && null != msg) {
            Log.d(null != tag ? tag : AsyncClient.logTag, msg);
        }
    }
}
