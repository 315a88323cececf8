/*
 * Callback that hands back a single result as a plain Object.
 */
package com.pellezo.school.activity.account;

public interface ValueCallback {

    void onResult(Object obj);
}
