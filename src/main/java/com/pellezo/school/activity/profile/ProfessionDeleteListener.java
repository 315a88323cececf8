/*
 * Click listener that confirms removal of a profession. Depending on FeatureFlags.logEnabled, it
 * either hands off to EditProfessionActivity.deleteProfession or marks the profession deleted
 * locally, stores it, starts a sync and closes the screen.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.school.FeatureFlags;
import com.pellezo.school.db.ProfessionDao;
import com.pellezo.school.service.MessageService;
import com.pellezo.school.util.Logger;

final class ProfessionDeleteListener implements DialogInterface.OnClickListener {

    final EditProfessionActivity activity;

    ProfessionDeleteListener(EditProfessionActivity editProfessionActivity)
    {
        activity = editProfessionActivity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int i)
    {
        // With logEnabled set, deletion goes through deleteProfession instead of the local path.
        if(FeatureFlags.logEnabled)
        {
            EditProfessionActivity.deleteProfession(activity);
        } else
        {
            // The local path calls doDelete and then stores the profession with updateProfession,
            // not a delete call. The MessageService intent that follows uses the action
            // mobile.sync.start.
            activity.profession.doDelete();
            Logger.debugWithTag("test resume", activity.profession.toString());
            ProfessionDao.updateProfession(activity.getApplicationContext(), activity.profession);
            Intent intent = new Intent(activity.getApplicationContext(), MessageService.class);
            intent.setAction("mobile.sync.start");
            activity.startService(intent);
            // Sets the result and closes the screen.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
