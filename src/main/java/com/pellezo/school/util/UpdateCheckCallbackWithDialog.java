/*
 * Response handler for checks started while an activity other than MainActivity is bound. The
 * activity and true go to BaseJsonHandler, and checkUpdate gives it a checking message. It toggles
 * checkInProgress like UpdateCheckCallback but caches only forceUpdate, so checkUpdate's rebuilt
 * response keeps whatever texts were stored earlier.
 */
package com.pellezo.school.util;

import android.app.Activity;

import com.pellezo.net.BaseJsonHandler;
import com.pellezo.school.R;
import com.pellezo.school.model.response.BaseResponse;
import com.pellezo.school.model.response.UpdateResponse;
import com.pellezo.school.view.AlertDialogBuilder;

final class UpdateCheckCallbackWithDialog extends BaseJsonHandler<UpdateResponse>
{
    final UpdateManager owner;
    
    UpdateCheckCallbackWithDialog(UpdateManager manager, Activity activity, boolean dialog)
    {
        super(activity, true);
        owner = manager;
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
        
        // forceUpdate is written for every response, so any code other than 2, including the
        // already-newest case, stores false.
        PrefsUtil.putBoolean("forceUpdate", needupdate == 2);
        PrefsUtil.commit();
        if (needupdate != 1 && needupdate != 2)
        {
            owner.downloadUrl = "url_is_newest";
            // Same rule as in UpdateCheckCallback: the newest-version dialog needs a live bound
            // activity that is not MainActivity.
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
            owner.notifyUpdate(updateResponse);
        }
    }
}
