/*
 * Handles a follow request for one user. Success, or a failing status of 201, sets the user's
 * follow type to 1 and redraws the activity's follow button.
 */
package com.pellezo.school.activity.intelligent;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.model.response.BaseResponse;

final class FollowStatusCallback extends BaseJsonHandler<BaseResponse> {
    final IntelligentActivity activity;
    private User user;
    
    public FollowStatusCallback(final IntelligentActivity activity, final User user, Activity context, boolean b) {
        super(context, true);
        this.activity = activity;
        this.user = user;
    }

    /**
     * The start, failure and finish overrides only defer to the base handler.
     */
    @Override
    public void onStart2() {
        super.onStart2();
    }

    @Override
    public void onFailure2(Throwable error, String content) {
        super.onFailure2(error, content);
    }

    @Override
    public void onFinish2() {
        super.onFinish2();
    }

    @Override
    public void onStatusFail2(final BaseResponse baseResponse) {
        super.onStatusFail2(baseResponse);
        // Status 201 is treated like success. Any other failing status leaves the follow type as
        // it was.
        if (baseResponse.getStatus() == 201) {
            this.user.setFollowType(1);
            this.activity.updateFollowButton(this.user);
        }
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        user.setFollowType(1);
        this.activity.updateFollowButton(this.user);
    }
}
