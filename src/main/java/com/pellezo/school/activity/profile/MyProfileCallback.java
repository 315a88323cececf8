/*
 * Applies the result of loading the user's own profile. A success received while the fragment
 * still has an activity replaces fragment.user with the server copy, sets its ids and type "1",
 * saves it to the database and the profile service, refreshes the views, clears loading, and
 * finally marks the stored user as loaded. Both failure paths clear loading first and refresh the
 * footer only while the fragment is attached and added.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.entity.User;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.MyProfileResponse;
import com.pellezo.school.service.JwMobileService;
import com.pellezo.school.util.Logger;

final class MyProfileCallback extends BaseJsonHandler<MyProfileResponse> {
    final MyProfileFragment fragment;

    MyProfileCallback(MyProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onSuccess(MyProfileResponse response) {
        // When the fragment has no activity, the response is dropped and the loading state is left
        // as it was.
        if (fragment.getActivity() != null) {
            // 在数据库里插入数据
            fragment.user = response.getUser();
            fragment.user.setUserId(fragment.userId);
            fragment.user.setTargetId(fragment.userId);
            fragment.user.setUserType("1");
            UserDao.saveUser(fragment.getActivity(), (User) fragment.user);
            // userId is set again after saveUser, before the user is handed to saveUserProfile.
            fragment.user.setUserId(fragment.userId);
            JwMobileService.saveUserProfile((User) fragment.user, fragment.getActivity());
            Logger.verboseWithTag("test", "getMyProfileOk" + fragment.user.toString());

            fragment.refreshFooter();
            fragment.reloadProfile();
            fragment.setLoading(false);
            // 更新数据库中加载资料的状态
            UserDao.updateUser(fragment.getActivity(), fragment.user, true);
        }
    }

    @Override
    public final void onStatusFail2(MyProfileResponse response) {
        fragment.setLoading(false);

        if (fragment.getActivity() != null && fragment.isAdded()) {
            fragment.refreshFooter();
        }

        // A status failure also hides the bad-network indicator, which the transport-failure path
        // does not do.
        fragment.hideBadNetwork();
        super.onStatusFail2(response);
    }

    @Override
    public final void onFailure2(Throwable error, final String content) {
        fragment.setLoading(false);

        if (fragment.getActivity() != null && fragment.isAdded()) {
            fragment.refreshFooter();
        }
        super.onFailure2(error, content);
    }
}
