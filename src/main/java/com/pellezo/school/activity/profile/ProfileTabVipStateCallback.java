/*
 * Applies a fetched VIP state to the profile tab. When the returned value is not the empty string,
 * it is written to the in-memory user, stored through UserDao for userId, and the view is
 * refreshed, so memory and the database hold the same value. A null value also passes the check.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.response.VipResponse;

final class ProfileTabVipStateCallback extends BaseJsonHandler<VipResponse> {

    final ProfileFragmentMain profileFragment;

    ProfileTabVipStateCallback(ProfileFragmentMain profileFragmentMain) {
        this.profileFragment = profileFragmentMain;
    }

    @Override
    public final void onSuccess(VipResponse vipStateResponse) {
        if (!"".equals(vipStateResponse.getVip())) {
            profileFragment.user.setVipState(vipStateResponse.getVip());
            UserDao.updateVipState(profileFragment.context, profileFragment.userId,
                    vipStateResponse.getVip());
            profileFragment.refreshView();
        }
    }
}
