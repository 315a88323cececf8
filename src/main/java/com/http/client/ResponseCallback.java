package com.http.client;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * loopj's response handler. Callbacks go to the Looper of the thread that created it; one made on
 * a thread without a Looper gets them on the request's own thread.
 */
public class ResponseCallback extends AsyncHttpResponseHandler {
}
