/*
 * When the match dialog is cancelled, stops matching through MatchService and then calls release
 * on the pager adapter.
 */
package com.pellezo.school.activity.intelligent;

import android.content.DialogInterface;

import com.pellezo.school.service.MatchService;

final class MatchCancelListener implements DialogInterface.OnCancelListener {
    final IntelligentActivity activity;

    MatchCancelListener(final IntelligentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        MatchService.cancelMatch(this.activity);
        this.activity.pagerAdapter.release();
    }
}
