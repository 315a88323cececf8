/*
 * Loads the industry list off the UI thread and then installs both industry adapters.
 * doInBackground appends the result of activity.loadIndustries to activity.industries and reports
 * false on any exception. onPostExecute runs on the UI thread and sets the adapters only when that
 * report is true.
 */
package com.pellezo.school.activity.profile;

import android.os.AsyncTask;

final class IndustryLoadTask extends AsyncTask {

    final SelectIndustryActivity activity;

    IndustryLoadTask(SelectIndustryActivity selectIndustryActivity) {
        this.activity = selectIndustryActivity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return loadIndustries();
    }

    private Boolean loadIndustries() {
        boolean ret = true;
        try {
            // addAll appends, so the list grows by whatever loadIndustries returns each time this
            // runs. No adapter is attached yet while this runs.
            activity.industries.addAll(activity.loadIndustries());
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    @Override
    protected final void onPostExecute(Object isSucess) {
        super.onPostExecute((Boolean) isSucess);
        if ((Boolean) isSucess && activity.industries != null) {
            activity.topListView.setAdapter(activity.industryLeftAdapter);
            activity.subListView.setAdapter(activity.industryAdapter);
        }
    }
}
