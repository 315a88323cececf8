/*
 * Runs when an education delete is confirmed from a dialog button. FeatureFlags.logEnabled chooses
 * between the activity's static deleteEducation and a local path that marks the entry, saves it,
 * starts a sync and finishes.
 */
package com.pellezo.school.activity.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.pellezo.school.FeatureFlags;
import com.pellezo.school.db.EducationDao;
import com.pellezo.school.service.MessageService;

/**
 * When the flag is set, the delete goes to the server; otherwise it is marked locally for sync.
 */
final class EducationDeleteDialogListener implements DialogInterface.OnClickListener {
    final EditEducationActivity activity;

    EducationDeleteDialogListener(EditEducationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int idx) {
        if (FeatureFlags.logEnabled) {
        	EditEducationActivity.deleteEducation(this.activity);
        } else {
        	// The entry is marked with doDelete and saved with updateEducation, instead of being
        	// passed to EducationDao.deleteEducation.
        	this.activity.education.doDelete();
            EducationDao.updateEducation(this.activity.getApplicationContext(), this.activity.education);
            this.activity.setResult(Activity.RESULT_OK);
            // MessageService is started with the action mobile.sync.start before the activity
            // finishes.
            Intent i = new Intent(this.activity.getApplicationContext(), MessageService.class);
            i.setAction("mobile.sync.start");
            this.activity.startService(i);
            this.activity.finish();
        }
    }
}
