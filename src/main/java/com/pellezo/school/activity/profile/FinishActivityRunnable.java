/*
 * A Runnable that only finishes the given CommitCertificationActivityOne, for code that must close
 * it from a posted or delayed task.
 */
package com.pellezo.school.activity.profile;

final class FinishActivityRunnable implements Runnable {
    final CommitCertificationActivityOne activity;

    FinishActivityRunnable(CommitCertificationActivityOne certificationActivity) {
        this.activity = certificationActivity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
