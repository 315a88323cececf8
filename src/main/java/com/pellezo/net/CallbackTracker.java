/*
 * Records pending keys in a set and schedules a RemoveTask on the main looper that untracks each
 * key once its timeout has passed.
 */
package com.pellezo.net;

import android.os.Handler;
import android.os.Looper;

import com.http.client.AsyncClient;

import java.util.HashSet;

public final class CallbackTracker<K> {

    private HashSet<K> pending = new HashSet<K>();

    Handler handler = new Handler(Looper.getMainLooper());

    int timeoutMs = 30000;

    public final void track(K key, final int timeoutMs) {

        // Tracking the same key twice keeps one entry but posts two tasks, and the earliest timer
        // removes it.
        pending.add(key);

        handler.postDelayed(new RemoveTask(this, key), timeoutMs);

    }

    public final void untrack(K key) {
        pending.remove(key);
        AsyncClient.logDebug("callback size :" + pending.size());

    }

}
