/*
 * Wraps finishing certification page two in a Runnable, so the close can be posted to a handler or
 * run after a delay.
 */
package com.pellezo.school.activity.profile;

final class FinishRunnable implements Runnable {
    final CommitCertificationActivityTwo activity;

    FinishRunnable(CommitCertificationActivityTwo activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }

}
