/*
 * Applies the fetched VIP state. Unless the value is the empty string, it is stored on the
 * in-memory user and in the local database for fragment.userId, and then requestData runs. An
 * empty value changes nothing.
 */
package com.pellezo.school.activity.profile;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.db.UserDao;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.VipResponse;

final class VipStateCallback extends BaseJsonHandler<VipResponse> {
    final MyProfileFragment fragment;

    VipStateCallback(MyProfileFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onSuccess(VipResponse response) {
        if (!"".equals(response.getVip())) {
            fragment.user.setVipState(response.getVip());
            UserDao.updateVipState(fragment.context, fragment.userId, response.getVip());
            fragment.requestData();
        }
    }
}
