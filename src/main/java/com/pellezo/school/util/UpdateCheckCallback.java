/*
 * Response handler for the version check that UpdateManager starts while MainActivity is bound.
 * onStart and onFinish2 set and clear the shared checkInProgress flag, which blocks overlapping
 * checks. On success it caches the server's texts first, then either reports an update through
 * notifyUpdate or marks the app as newest.
 */
package com.pellezo.school.util;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UpdateResponse;
import com.pellezo.school.view.AlertDialogBuilder;

final class UpdateCheckCallback extends BaseJsonHandler<UpdateResponse>
{
    final UpdateManager owner;
    
    UpdateCheckCallback(UpdateManager updateManager)
    {
        owner = updateManager;
    }
    
    @Override
    public final void onFinish2()
    {
        super.onFinish2();
        
        UpdateManager.checkInProgress = false;
    }
    
    @Override
    public final void onStart()
    {
        super.onStart();
        
        UpdateManager.checkInProgress = true;
    }
    
    @Override
    public final void onSuccess(UpdateResponse updateResponse)
    {
        int needupdate = updateResponse.getNeedUpdate();
        
        // 在展示弹框之前 把信息先缓存起来
        PrefsUtil.putString("leftButton", updateResponse.getLeftButton());
        PrefsUtil.putString("rightButton", updateResponse.getRightButton());
        PrefsUtil.putString("updateDesc", updateResponse.getUpdateDesc());
        PrefsUtil.putString("updateTitle", updateResponse.getUpdateTitle());
        PrefsUtil.putString("url", updateResponse.getUrl());
        PrefsUtil.putInt("inform", updateResponse.getInform());
        // These cached values let checkUpdate rebuild this response later and let isCheckDue read
        // the new inform code.
        PrefsUtil.commit();
        // Only codes 1 and 2 mean an update; any other value is treated as already newest.
        if (needupdate != 1 && needupdate != 2)
        {
            owner.downloadUrl = "url_is_newest";
            // currentActivity is read when the response arrives, so the newest-version dialog
            // appears only if a non-main activity is bound by then and is still alive.
            if (owner.activityRef != null && !UpdateManager.currentActivity.equals("MainActivity")
                    && owner.activityRef.get() != null)
            {
                new AlertDialogBuilder(owner.activityRef.get()).setMessageResource(R.string.pref_main_message_is_new)
                                .setCancelable(true).setPositiveButton(R.string.btn_i_konw, new DismissClickListener(owner))
                                .create().show();
            }
        }
        else
        {
            // forceUpdate is true only for code 2.
            PrefsUtil.putBoolean("forceUpdate", needupdate == 2);
            PrefsUtil.commit();
            owner.notifyUpdate(updateResponse);
        }
    }
}
