/*
 * Base response handler for follow requests: once the server answers, it brings a user's follow
 * type up to date in memory and in the UserDao and FollowCacheDao stores. Before sending, the
 * caller fills the package fields: either user, whose own ids and type are then used, or userId,
 * targetId and followType, plus action and activity. onSuccess and onStatusFail2 both take their
 * ids from the same source and branch on action. The private followUser and unfollowUser helpers
 * compute the new type through FollowType and write it out.
 */
package com.pellezo.school.activity.friends;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.JwApplication;
import com.pellezo.school.db.FollowCacheDao;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.BaseUser;
import com.pellezo.school.model.entity.FollowType;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.util.ToastUtil;
import com.pellezo.school.util.UiUtil;

/**
 * 关注请求
 */
public abstract class FollowRequestCallback<T extends BaseResponse> extends BaseJsonHandler<T> {

    /**
     * 用户信息
     */
    BaseUser user;

    /**
     * 发起关注的用户ID
     */
    String userId;

    /**
     * 被关注的目标用户ID
     */
    String targetId;

    /**
     * 关注类型
     */
    int followType;

    /**
     * 关注请求动作
     */
    int action;

    /**
     * 发出请求的Activity
     */
    Activity activity;

    /**
     * Construct a new instance of {@link FollowRequestCallback}
     * 
     * @param activity The Activity to handle the response
     * @param alwaysParseResponse passed on to the base handler
     */
    public FollowRequestCallback(final Activity activity, final boolean alwaysParseResponse) {
        super(activity, alwaysParseResponse);
    }

    /**
     * Construct a new instance of {@link FollowRequestCallback}
     * 
     * @param fragment The Fragment to handle the response
     * @param alwaysParseResponse passed on to the base handler
     */
    public FollowRequestCallback(final Fragment fragment, final boolean alwaysParseResponse) {
        super(fragment, alwaysParseResponse);
    }

    @Override
    public void onSuccess(final T response) {

        // These locals shadow the fields of the same names. A set user overrides the fields, which
        // are read only when user is null.
        String userId;
        String targetId;
        int followType;
        if (user != null) {
            userId = user.getUserId();
            targetId = user.getTargetId();
            followType = user.getFollowType();
        } else {
            userId = this.userId;
            targetId = this.targetId;
            followType = this.followType;
        }

        // Action 0 follows and action 1 unfollows through the helpers. Actions 2 and 3 read and
        // write the user object directly, so they need user set. Action 2 turns type -1 into 1,
        // action 3 turns 1 into -1, and any other type is left alone.
        if (action == 0) {
            followUser(userId, targetId, followType);
        } else if (action == 1) {
            unfollowUser(userId, targetId, followType);
        } else if (action == 2) {
            if (followType == -1) {
                user.setFollowType(1);
            }
        } else if (action == 3 && followType == 1) {
            user.setFollowType(-1);
        }
        // Whatever the action, a set user's final type goes to UserDao, keyed by this callback's
        // userId and targetId fields rather than by the user's own ids.
        if (user != null) {
            UserDao.updateFollowTypeIfExists(activity, this.userId, this.targetId, user.getFollowType());
        }
    }

    @Override
    public void onStatusFail2(final T result) {

        String userId;
        String targetId;
        int followType;
        if (user != null) {
            userId = user.getUserId();
            targetId = user.getTargetId();
            followType = user.getFollowType();
        } else {
            userId = this.userId;
            targetId = this.targetId;
            followType = this.followType;
        }

        // For a follow, status 7 is applied locally as a successful follow, and status 9 or 10
        // goes to the follow-limit toast. Any other status shows the server message.
        if (action == 0) {
            if (result.getStatus() == 7) {
                followUser(userId, targetId, followType);
            } else if (result.getStatus() == 9
                    || result.getStatus() == 10) {
                UiUtil.showFollowLimitToast(result, activity);
            } else {
                ToastUtil.postToast(JwApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT);
            }
        } else if (action == 1) {
            // An unfollow is applied only on status 1; any other status is dropped without a
            // message.
            if (result.getStatus() == 1) {
                unfollowUser(userId, targetId, followType);
            }
        } else if (action == 2) {
            // Action 2 sets type 1 on status 3, shows the follow-limit toast on 9 or 10, and posts
            // the server message otherwise. Action 3 reacts only to status 2.
            if (result.getStatus() == 3) {
                user.setFollowType(1);
            } else if (result.getStatus() == 9
                    || result.getStatus() == 10) {
                UiUtil.showFollowLimitToast(result, activity);
            } else {
                ToastUtil.postToast(JwApplication.getInstance(), result.getMessage(), Toast.LENGTH_SHORT);
            }
        } else if (action == 3 && result.getStatus() == 2) {
            user.setFollowType(-1);
        }
    }

    /**
     * 关注用户
     */
    private void followUser(final String userId, final String targetId, final int oldType) {
        final int fllwTyp = FollowType.typeAfterFollow(oldType);
        // With a user object, only the object changes here; on the success path the UserDao write
        // at the end of onSuccess follows. Without one, UserDao is updated directly.
        // FollowCacheDao is written in both cases.
        if (user != null) {
            user.setFollowType(fllwTyp);
        } else {
            UserDao.updateFollowTypeIfExists(JwApplication.getInstance(), userId, targetId, fllwTyp);
        }
        FollowCacheDao.updateRequestStatus(JwApplication.getInstance(), userId, targetId, fllwTyp);
    }

    /**
     * 取消关注用户
     */
    private void unfollowUser(final String userId, final String targetId, final int oldType) {
        final int fllwTyp = FollowType.typeAfterUnFollow(oldType);
        if (user != null) {
            user.setFollowType(fllwTyp);
        }

        // Unfollowing deletes the user-target row from UserDao instead of updating its type,
        // whether or not user is set.
        UserDao.deleteUserTarget(JwApplication.getInstance(), userId, targetId);
        FollowCacheDao.updateRequestStatus(JwApplication.getInstance(), userId, targetId, fllwTyp);
    }

}
