/*
 * Static facade over one shared AsyncClient. Before sending, each async or sync call merges the
 * common params and the token into the caller's params, and each async call is recorded on its
 * callback so it can be cancelled. Sync variants parse the JSON body into a template the caller
 * supplies and return it. download returns the raw body stream.
 */
package com.pellezo.net;

import android.text.TextUtils;

import com.http.client.AsyncClient;
import com.http.client.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 所有接口共用的HTTP客户端。每个请求都带上公共参数和登录令牌（参数 token）。
 */
public final class ApiClient {

    /**
     * Shared by every request and configured through the static setters, so a user agent set here
     * applies to all later calls.
     */
    private static final AsyncClient client = new AsyncClient();

    private static String token;

    private static List<BasicNameValuePair> commonParams = new ArrayList<BasicNameValuePair>();

    private ApiClient() {
    }

    public static void setToken(String token) {
        ApiClient.token = token;
    }

    public static void setDebug(boolean debug, String tag) {
        AsyncClient.configureLogging(debug, tag);
    }

    public static void setUserAgent(String userAgent) {
        client.setUserAgent(userAgent);
    }

    public static HttpClient getHttpClient() {
        return client.getHttpClient();
    }

    /**
     * 公共参数（设备、版本等），加到之后的每个请求
     */
    public static void setParams(List<BasicNameValuePair> params) {
        // The list is kept by reference, not copied, so later changes to it show in later
        // requests. It must not be null, because withCommon iterates it.
        commonParams = params;
    }

    /**
     * Adds to the caller's own params object, so reusing one RequestParams across calls carries
     * the common params and the token along. A null params becomes a new empty one. The token is
     * added only when non-empty, after the common params.
     */
    private static RequestParams withCommon(RequestParams params) {
        if (params == null) {
            params = new RequestParams();
        }
        for (BasicNameValuePair pair : commonParams) {
            params.put(pair.getName(), pair.getValue());
        }
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        return params;
    }

    /**
     * Clears cancelled, so a callback reused after cancel() gets its callbacks again, and stores
     * the handle that RequestCallback.cancel() uses.
     */
    private static RequestHandle track(RequestCallback handler, RequestHandle handle) {
        handler.cancelled = false;
        handler.handle = handle;
        return handle;
    }

    public static RequestHandle get(String url, RequestParams params, RequestCallback handler) {
        return track(handler, new RequestHandle(client.get(url, withCommon(params), handler)));
    }

    public static RequestHandle post(String url, RequestParams params, RequestCallback handler) {
        return track(handler, new RequestHandle(client.post(url, withCommon(params), handler)));
    }

    /**
     * 以POST发送
     */
    public static RequestHandle request(String url, RequestParams params, RequestCallback handler) {
        return post(url, params, handler);
    }

    public static RequestHandle sendRequest(String url, RequestParams params,
            RequestCallback handler) {
        return post(url, params, handler);
    }

    /**
     * 同步GET：响应解析进template并返回它；网络或解析错误抛出异常
     */
    public static <T extends JsonParser> T get(String url, RequestParams params, T template) {
        return parse(client.getSync(url, withCommon(params)), template);
    }

    public static <T extends JsonParser> T post(String url, RequestParams params, T template) {
        return parse(client.postSync(url, withCommon(params)), template);
    }

    public static <T extends JsonParser> T request(String url, RequestParams params, T template) {
        return post(url, params, template);
    }

    public static <T extends JsonParser> T postJson(String url, RequestParams params, T template) {
        return post(url, params, template);
    }

    private static <T extends JsonParser> T parse(HttpResponse response, T template) {
        try {
            // The body is read as UTF-8 text and must be a JSON object. Any read or parse failure
            // is rethrown as a RuntimeException that wraps the cause.
            template.parser(new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return template;
    }

    /**
     * 上传名片照片
     */
    @SuppressWarnings("unchecked")
    public static <T extends JsonParser> T uploadCardImage(String userId, File file, T template)
            throws FileNotFoundException {
        return (T) ProfileApi.loadCard(userId, file, template);
    }

    /**
     * 下载文件（如语音），返回响应体；非2xx的响应抛出IOException
     */
    public static InputStream download(String url, RequestParams params) throws IOException {
        // Unlike the other calls, params go out as given, without the common params or the token.
        // The caller owns the returned stream and must close it.
        HttpResponse response = client.getSync(url, params);
        int code = response.getStatusLine().getStatusCode();
        if (code < 200 || code >= 300) {
            // Consuming the entity releases the connection before the throw; a 404, for example,
            // ends as an IOException reading "HTTP 404 " followed by the url.
            EntityUtils.consume(response.getEntity());
            throw new IOException("HTTP " + code + " " + url);
        }
        return response.getEntity().getContent();
    }
}
