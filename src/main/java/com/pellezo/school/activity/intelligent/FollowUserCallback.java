/*
 * Handles a request about one user's follow state. On success the user's follow type is set to 0
 * and the activity redraws its follow button; other outcomes fall to the base handler.
 */
package com.pellezo.school.activity.intelligent;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.model.response.BaseResponse;

final class FollowUserCallback extends BaseJsonHandler {
    final IntelligentActivity activity;
    private final User user;
    
    FollowUserCallback(final IntelligentActivity activity, Activity context, boolean showProgress, final User user) {
        super(context, true);
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onSuccess(final BaseResponse baseResponse) {
        user.setFollowType(0);
        this.activity.updateFollowButton(user);
    }
}
