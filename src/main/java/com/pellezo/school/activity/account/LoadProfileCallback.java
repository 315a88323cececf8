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

    LoadProfileCallback(CompleteNameActivity paramCompleteNameActivity)
    {
        this.activity = paramCompleteNameActivity;
    }

    @Override
    public final void onSuccess(SloganResponse paramProfileListResponse)
    {
        SloganResponse localSloganResponse = (SloganResponse)paramProfileListResponse;
        // The slogans are shown and saved in AccountStore before the banners are built.
        this.activity.tvNameTip.setText(localSloganResponse.getSlogan1());
        AccountStore.setRegisterSlogan1(localSloganResponse.getSlogan1());
        AccountStore.setRegisterSlogan2(localSloganResponse.getSlogan2());
        List<JSONObject> localList = localSloganResponse.getUsers();
        List localArrayList = new ArrayList<>();
        // A null user list gives an empty banner list instead of an error.
        for (int i = 0; (localList != null) && (i < localList.size()); i++)
        {
            JSONObject localJSONObject = localList.get(i);
            BannerItem localBannerItem = new BannerItem();
            // optString returns an empty string for a missing key, so a missing field becomes
            // empty text.
            localBannerItem.title = localJSONObject.optString("title");
            localBannerItem.name = localJSONObject.optString("name");
            localBannerItem.imgUrl = localJSONObject.optString("imgUrl");
            localArrayList.add(localBannerItem);
        }
        this.activity.showHotUsers(localArrayList);
    }

    /**
     * Status failures are not overridden here, so they also go to the base handler's default.
     */
    @Override
    public final void onFailure2(Throwable paramThrowable, String paramString)
    {
        super.onFailure2(paramThrowable, paramString);
    }
}
