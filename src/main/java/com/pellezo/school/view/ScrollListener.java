/*
 * Callback pair with no arguments: onStart and onStop.
 */
package com.pellezo.school.view;

public interface ScrollListener {

    void onStart();

    void onStop();
}
