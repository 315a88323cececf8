/*
 * Runs after the logo screen to pick the next screen. On the first launch, detected by the absent
 * "no_first_time" app flag, it sets that flag and opens GuideActivity; later launches open
 * NewLoginActivity. Either way it applies a fade and finishes the logo activity.
 */
package com.pellezo.school.activity.account;

import android.content.Intent;

import com.pellezo.school.R;
import com.pellezo.school.util.PrefsUtil;

final class LogoRedirectTask implements Runnable {
    final LogoActivity activity;

    LogoRedirectTask(final LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean firstTime;
        if (!PrefsUtil.getAppBoolean("no_first_time", false)) {
            firstTime = true;
        }
        else {
            firstTime = false;
        }
        if (firstTime) {
            // The flag is committed before the guide starts, so the next run takes the login
            // branch.
            PrefsUtil.putAppBoolean("no_first_time", true);
            PrefsUtil.commitApp();
            activity.startActivity(new Intent(this.activity, GuideActivity.class));
        }
        else {
            activity.startActivity(new Intent(this.activity, NewLoginActivity.class));
        }
        // overridePendingTransition is called right after startActivity, so the fade applies to
        // that transition.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity.finish();
    }
}
