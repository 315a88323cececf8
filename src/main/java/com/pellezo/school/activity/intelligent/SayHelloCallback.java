/*
 * Handles the server's answer to a say-hello request. On success it records the is_say_hello flag
 * through PrefsUtil with the activity's user id and commits it. It then clears MatchService's
 * cached response and redraws the match cards.
 */
package com.pellezo.school.activity.intelligent;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.service.MatchService;
import com.pellezo.school.util.PrefsUtil;

final class SayHelloCallback extends BaseJsonHandler<BaseResponse> {
    final IntelligentActivity activity;

    /**
     * Target ids are kept from the constructor; onSuccess does not read them.
     */
    private String[] userIds;

    // The flag is ignored; the handler is always created with true.
    public SayHelloCallback(IntelligentActivity intelligentActivity, String[] targetUserIds,
                            Activity hostActivity, boolean showProgress) {
        super(hostActivity, true);
        this.activity = intelligentActivity;
        this.userIds = targetUserIds;
    }

    /**
     * Each of the four stage overrides only calls the base handler. Progress and error display are
     * whatever BaseJsonHandler does for them.
     */
    @Override
    public final void onStart2() {
        super.onStart2();
    }

    @Override
    public final void onFailure2(Throwable throwable, String message) {
        super.onFailure2(throwable, message);
    }

    @Override
    public final void onFinish2() {
        super.onFinish2();
    }

    @Override
    public final void onStatusFail2(BaseResponse response) {
        super.onStatusFail2(response);
    }

    @Override
    public final void onSuccess(BaseResponse response) {
        PrefsUtil.putBoolean(this.activity.userId, "is_say_hello", true);
        PrefsUtil.commit();
        // MatchService's cached response is cleared before the refresh, which passes false and
        // EditType.A_None.
        MatchService.lastResponse = null;
        this.activity.pagerAdapter.setCards(this.activity.matchedUsers, false, EditType.A_None);
    }
}
