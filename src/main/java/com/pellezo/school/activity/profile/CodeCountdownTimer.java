/*
 * Counts down the resend-code button of the mobile binding screen, with the length fixed by the
 * super call at 60000 ms and a tick every 1000 ms. The button stays disabled while counting and is
 * re-enabled with a plain "get code again" label at the end.
 */
package com.pellezo.school.activity.profile;

import android.os.CountDownTimer;

import com.pellezo.school.R;
import com.pellezo.school.util.Logger;

final class CodeCountdownTimer extends CountDownTimer {
    final MobileBindActivity activity;

    public CodeCountdownTimer(
        MobileBindActivity parent, long millisInFuture, long countDownInterval) {
        super(60000, 1000);
        activity = parent;
    }

    @Override
    public final void onFinish() {
        activity.verifyCodeCheckButton.setText(
            activity.getResources().getString(R.string.get_code_again)
        );
        Logger.debug("time finished");
        activity.verifyCodeCheckButton.setEnabled(true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.verifyCodeCheckButton.setEnabled(false);
        // Integer division shows whole seconds left, so 59999 ms displays as "(59)".
        activity.verifyCodeCheckButton.setText(
            activity.getResources().getString(R.string.get_code_again)
            + "("
            + millisUntilFinished / 1000
            + ")"
        );
    }
}
