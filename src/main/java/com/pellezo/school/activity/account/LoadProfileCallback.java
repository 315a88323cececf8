/*
 * Consumes the registration slogan response for CompleteNameActivity: slogan one is shown as the
 * name tip, both slogans are saved to AccountStore, and the listed users become BannerItem entries
 * for showHotUsers.
 */
package com.pellezo.school.activity.account;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.SloganResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 supports:访问请求回调类，和用户profile信息
 */
final class LoadProfileCallback extends BaseJsonHandler<SloganResponse>
{
    final CompleteNameActivity activity;

    LoadProfileCallback(CompleteNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(SloganResponse sloganResponse)
    {
        this.activity.tvNameTip.setText(sloganResponse.getSlogan1());
        AccountStore.setRegisterSlogan1(sloganResponse.getSlogan1());
        AccountStore.setRegisterSlogan2(sloganResponse.getSlogan2());
        List<JSONObject> users = sloganResponse.getUsers();
        List banners = new ArrayList<>();
        // A null user list ends the loop at once, so showHotUsers gets an empty list rather than
        // null.
        for (int i = 0; (users != null) && (i < users.size()); i++)
        {
            JSONObject user = users.get(i);
            BannerItem banner = new BannerItem();
            // optString yields an empty string for a missing key, so a user without a title or
            // image still gives a banner.
            banner.title = user.optString("title");
            banner.name = user.optString("name");
            banner.imgUrl = user.optString("imgUrl");
            banners.add(banner);
        }
        this.activity.showHotUsers(banners);
    }

    @Override
    public final void onFailure2(Throwable error, String content)
    {
        super.onFailure2(error, content);
    }
}
