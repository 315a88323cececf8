/*
 * Finishes the education editor with RESULT_OK. The result is set before finish so that it is
 * delivered when the activity closes.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;

final class FinishWithResultRunnable implements Runnable {
    final EditEducationActivity activity;

    FinishWithResultRunnable(EditEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
